/*
 * Stand-in for the quotes service that AddFragment submits references to, which these machines
 * lack: a small HTTP server that serves GET /quotes/test.php, keeps each submission (its quote,
 * author and app parameters, decoded) and answers 200. Runs and tests start it on 127.0.0.1:80.
 */
package example.quotesservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuotesServer {
	private final HttpServer server;
	private final List<Map<String, String>> submissions = new ArrayList<Map<String, String>>();

	public QuotesServer(String host, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/quotes/test.php", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 405;
		if ("GET".equals(exchange.getRequestMethod())) {
			Map<String, String> submission = new HashMap<String, String>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					submission.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			synchronized (submissions) {
				submissions.add(submission);
			}
			System.out.println("QuotesServer: submitted " + submission);
			status = 200;
		}
		byte[] body = (status == 200 ? "OK" : "Method not allowed").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Each submission so far, in order: its quote, author and app. */
	public List<Map<String, String>> getSubmissions() {
		synchronized (submissions) {
			return new ArrayList<Map<String, String>>(submissions);
		}
	}

	public void stop() {
		server.stop(0);
	}
}
