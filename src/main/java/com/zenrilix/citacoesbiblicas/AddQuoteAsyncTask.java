package com.zenrilix.citacoesbiblicas;

import android.os.AsyncTask;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends one GET on a background thread and ignores the response. It always returns "test", so the
 * caller's dialog is dismissed whether or not the request succeeded.
 */
public class AddQuoteAsyncTask extends AsyncTask<Object, Boolean, String>{

	AddFragment callerActivity;
	
	@Override
	protected String doInBackground(Object... params) {
		// gets the URL from the parameters passed to execute
        // gets the fragment that called this task so it can report its result
        String serviceUrl = (String) params[0];
        callerActivity = (AddFragment) params[1];
        
        // instantiates the HTTP client for establishing the connection
        HttpClient mClient = new DefaultHttpClient();  //used for URL
        
        // the GET request to the quotes service
        HttpGet get = new HttpGet(serviceUrl);
        
        try
        {
        	mClient.execute(get);
        }
        catch (Exception e)
        {
        	// The failure is only printed, so onPostExecute still runs and closes the dialog.
        	e.printStackTrace();
        }
        
        return "test";
	}
	
    // upon http request finished
    @Override
    protected void onPostExecute(String json)
    {
    	// doInBackground sets this field, and it completes before onPostExecute runs.
    	callerActivity.removeDialog();
        super.onPostExecute(json);
    }
    
    @Override
    protected void onPreExecute() 
    {
    	super.onPreExecute();
    }

}
