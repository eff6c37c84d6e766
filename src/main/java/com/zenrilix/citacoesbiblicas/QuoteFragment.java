/*
 * Shows one stored Bible quote with its reference and lets the user step forward and back through
 * the quotes already shown, save the current one as a favorite, copy it, or open a passage search
 * for its reference. When the view is created, the fragment seeds the quote table through
 * DBAdapter if it holds too few rows and wires the buttons. Each onStart then loads a banner ad
 * and shows a fresh random quote. Every quote shown goes through storeQuote into the storedQuotes
 * history: storedCount marks the newest entry and quoteLocation marks the one on screen. The text
 * and reference on screen are also copied into Global.FBQuote and Global.FBAuthor, which the copy
 * and look-up handlers read instead of the views.
 */
package com.zenrilix.citacoesbiblicas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrilix.support.ZenriLix;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class QuoteFragment extends Fragment {

	/**
	 * Log tag made from Global.TAG plus a suffix; every Log.d call in this fragment uses it.
	 */
	private static String mTAG = Global.TAG + ".QUOFRA";
	/**
	 * Static, so it is shared across instances. newInstance sets it to the caller's context, and
	 * onCreateView replaces it with the hosting activity. The favorite and look-up handlers use
	 * whichever was set last.
	 */
	private static Context mContext;
	/**
	 * Root of the inflated layout. onStart looks up the ad banner in it, so onCreateView must have
	 * run before onStart.
	 */
	private View mView;
	/**
	 * The quote is shown wrapped in two single quotes and the reference is prefixed with a dash;
	 * for a quote X with reference João 3:16 the two views read ''X'' and -João 3:16.
	 */
	private TextView QuoteView;
	private TextView BookView;
	public DBAdapter db;
	/**
	 * Last random id drawn; showData and nextListener both write it.
	 */
	private int rand;
	public SQLiteDatabase db2;
	public ZenriLix de;
	Activity act;
	/**
	 * Text clipboard taken from the system service in onCreateView; the long-click handler writes
	 * the formatted quote here.
	 */
	ClipboardManager clipboard;
	/**
	 * Ids of shown quotes in the order they were shown. storeQuote writes from index 1 upward, so
	 * index 0 is never filled.
	 */
	public int[] storedQuotes = new int[3000];
	/**
	 * Id of the quote currently on screen. It is set whenever a quote is shown or revisited, and
	 * it is the value the favorite button saves.
	 */
	public int usedQuoteID;
	/**
	 * Number of ids stored in storedQuotes, which is also the index of the newest one.
	 */
	public int storedCount = 0;
	/**
	 * Index in storedQuotes of the quote on screen. It equals storedCount unless the user has
	 * stepped back.
	 */
	public int quoteLocation = 0;
	/**
	 * Banner found and loaded in onStart.
	 */
	AdView adView = null;
	
	// Most recently shown random quote ids, newest in aFact; used to avoid repeats
	int aFact = 0;
	int bFact = 0;
	int cFact = 0;
	int dFact = 0;
	int eFact = 0;
	int fFact = 0;
	int gFact = 0;
	int hFact = 0;
	int iFact = 0;
	int jFact = 0;
	int kFact = 0;
	int lFact = 0;
	int mFact = 0;
	int nFact = 0;
	int oFact = 0;
	int pFact = 0;
	int qFact = 0;
	int rFact = 0;
	int sFact = 0;
	int tFact = 0;
	int uFact = 0;
	int vFact = 0;
	int wFact = 0;
	int xFact = 0;
	int yFact = 0;
	/**
	 * zFact holds the oldest of the 26 recent ids. Each new id pushed in at aFact drops whatever
	 * zFact held.
	 */
	int zFact = 0;

	/**
	 * Saves usedQuoteID as a favorite after resetting the requested orientation to unspecified.
	 * The catch does not rethrow, so db.close() runs whether or not addFavorite threw.
	 */
	private View.OnClickListener addFavListener = new View.OnClickListener() {
		public void onClick(View v) {
			Log.d(mTAG, "onClick() fav");
			((Activity) mContext)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			db.open();
			try {
				db.addFavorite(usedQuoteID);
			} catch (Exception ex) {
				// Logs the stack frames from last to first, then the exception text, then passes
				// that text to de.printff. Every catch block in this fragment uses the same
				// pattern.
				StackTraceElement[] elems = ex
						.getStackTrace();
				int i = elems.length;
				while (i > 0) {
					Log.d(mTAG, elems[i - 1].toString());
					i -= 1;
				}
				Log.d(mTAG, ex.toString());
				de.printff(ex.toString());
			}
			db.close();
		}
	};

	/**
	 * Moves forward one quote. If the user has stepped back, it replays the next stored id;
	 * otherwise it draws a new random id that avoids the 26 recent ones, shows it and appends it
	 * to the history. Example: after showData, storedCount=1 and quoteLocation=1, so a tap draws a
	 * new id and both become 2.
	 */
	private View.OnClickListener nextListener = new View.OnClickListener() {
		public void onClick(View view) {
			Log.d(mTAG, "onClick()");
			
			int quoteToshow;
			// Replaying from history does not touch the recent-id register or the history itself;
			// getSpecificQuote opens and closes the database on its own.
			if (storedCount != quoteLocation) {
				quoteToshow = getNextStoredQuote();
				usedQuoteID = quoteToshow;
				getSpecificQuote(quoteToshow);
			} else {
				db.open();
				try {
					int loop = 0;
					// First draw; the loop below replaces it only while it matches one of aFact
					// through zFact.
					rand = db.getRandomNumber();
					// retry (at most about 30 times) while the id was among the recent ones
					while ( (rand == aFact) || (rand == bFact) || (rand == cFact) || (rand == dFact) || (rand == eFact) || (rand == fFact) || (rand == gFact) || (rand == hFact) || (rand == iFact) || (rand == jFact) || (rand == kFact) || (rand == lFact) || (rand == mFact) || (rand == nFact) || (rand == oFact) || (rand == pFact) || (rand == qFact) || (rand == rFact) || (rand == sFact) || (rand == tFact) || (rand == uFact) || (rand == vFact) || (rand == wFact) || (rand == xFact) || (rand == yFact) || (rand == zFact) ){
						rand = db.getRandomNumber();
						// The check follows the redraw, so the loop can redraw up to 32 times.
						// After the break, the last draw is kept even if it is still among the
						// recent ids.
						if (loop > 30) {
							break;
						} else {
							loop++;
						}
					}
					// The quote text and its reference are fetched by the same id through two
					// separate queries.
					String quote = db.getRandomEntry(rand);
					String author = db.getRandomEntryA(rand);
					QuoteView.setText("''" + quote + "''");
					BookView.setText("-" + author);
					Log.d(mTAG, "onClick(): " + quote);
					Log.d(mTAG, "onClick(): " + author);
					// Published for the copy and look-up handlers, which read these instead of the
					// text views.
					Global.FBQuote = quote;
					Global.FBAuthor = author;
					usedQuoteID = rand;
					// Appends the id to the history, leaving storedCount and quoteLocation both
					// pointing at it, so Back can later return here.
					storeQuote(rand);
					
					// The shift runs from oldest to newest: each field takes its newer neighbour,
					// starting with zFact, so no value is overwritten before it has been copied
					// on. Only then does aFact take the new id. Running the copies in the opposite
					// order would spread aFact's value into every slot.
					zFact = yFact;
					yFact = xFact;
					xFact = wFact;
					wFact = vFact;
					vFact = uFact;
					uFact = tFact;
					tFact = sFact;
					sFact = rFact;
					rFact = qFact;
					qFact = pFact;
					pFact = oFact;
					oFact = nFact;
					nFact = mFact;
					mFact = lFact;
					lFact = kFact;
					kFact = jFact;
					jFact = iFact;
					iFact = hFact;
					hFact = gFact;
					gFact = fFact;
					fFact = eFact;
					eFact = dFact;
					dFact = cFact;
					cFact = bFact;
					bFact = aFact;
					aFact = rand;
					
					
				} catch (Exception ex) {
					StackTraceElement[] elems = ex
							.getStackTrace();
					int i = elems.length;
					while (i > 0) {
						Log.d(mTAG, elems[i - 1]
								.toString());
						i -= 1;
					}
					Log.d(mTAG, ex.toString());
					de.printff(ex.toString());
				}
				// Closed after the try/catch, so the connection is released even when a query
				// failed.
				db.close();
			}
		}
	};
	/**
	 * Opens an ACTION_VIEW intent for a passage search. It passes Global.FBAuthor (the reference
	 * on screen) and a fixed translation as query parameters, and starts the activity through
	 * mContext.
	 */
	private View.OnClickListener lookUpListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent bIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://mobile.biblegateway.com/passage/?search="
							+ Global.FBAuthor + "&version=NKJV"));
			mContext.startActivity(bIntent);
		}
	};
	/**
	 * Steps back one entry in the history. The first guard stops the step when only one quote has
	 * ever been stored; the second stops it when the first entry is already on screen. Together
	 * they keep quoteLocation at 1 or above. Example: storedCount=3 and quoteLocation=3 show
	 * storedQuotes[2], then storedQuotes[1], then the message.
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View view) {
			int quoteToshow;
			if (storedCount < 2) {
				de.printff("Não há citações anteriores.");
				return;
			}
			
			if (quoteLocation < 2) {
				de.printff("Não há mais citações anteriores.");
				return;
			} else {
				// Back only moves quoteLocation; storedCount is unchanged, so a later tap on next
				// replays stored ids until quoteLocation catches up with storedCount.
				quoteToshow = getPrevQuote();
				usedQuoteID = quoteToshow;
				getSpecificQuote(quoteToshow);
				return;
			}
		}
	};
	/**
	 * Copies the current quote in double quotes, followed by three spaces, a dash and the
	 * reference. Returning false leaves the long click unconsumed.
	 */
	private View.OnLongClickListener quoteCopyListener = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			String str = "\"" + Global.FBQuote + "\"   -" + Global.FBAuthor;
			clipboard.setText(str);
			de.printff("Quote Added To Clipboard");
			return false;
		}
	};
	/**
	 * Only writes a log line.
	 */
	public void onAttach(Context activity) {
		Log.d(mTAG, "onAttach()");
	}

	public void onDettach() {
		Log.d(mTAG, "onDettach()");
	}

	public void onDestroy() {
		super.onDestroy();
		Log.d(mTAG, "onDestroy()");
	}

	/**
	 * Creates the fragment and stores the given context in the static mContext; position is not
	 * used.
	 */
	public static Fragment newInstance(int position, Context context) {
		Fragment fragment = new QuoteFragment();
		mContext = context;
		return fragment;
	}

	public void onResume() {
		super.onResume();
		Log.d(mTAG, "onResume()");
	}

	public void onPause() {
		super.onPause();
		Log.d(mTAG, "onPause()");
	}

	/**
	 * Runs on every start, so each return to the fragment sends a new ad request and shows a new
	 * random quote, which is pushed onto the history.
	 */
	public void onStart() {
		super.onStart();
		Log.d(mTAG, "onStart() ");
		adView = (AdView)mView.findViewById(R.id.adBannerRelativeLayout);
		AdRequest adRequest = new AdRequest.Builder()
        .build();
		
		adView.loadAd(adRequest);
		
		
		
		// showData adds the id to the history but not to the recent-id register, so the next
		// button may draw the same id straight away.
		showData();
	}

	/**
	 * Order matters here. db, de, mView and the clipboard are created before any listener can
	 * fire, and updateDB seeds the table before onStart's showData reads from it.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		Log.d(mTAG, "onCreateView() ");
		db = new DBAdapter(mContext);
		de = new ZenriLix(mContext, Global.debug_onoff);
		mView = inflater.inflate(R.layout.quote, container, false);
		clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		LatestPopup.app_launched(mContext);
		AppRater.app_launched(mContext);
		BTPopup.app_launched(mContext);
		// All four buttons and the long-click on the quote are wired to the listener fields above,
		// which share the history and Global fields.
		ImageButton rightButton = (ImageButton) mView
				.findViewById(R.id.btnRight);
		ImageButton lookupButton = (ImageButton) mView
				.findViewById(R.id.btnLookup);
		ImageButton leftButton = (ImageButton) mView
				.findViewById(R.id.btnLeft);
		ImageButton addFavButton = (ImageButton) mView
				.findViewById(R.id.btnAddFav);
		QuoteView = (TextView) mView.findViewById(R.id.QuoteView);
		BookView = (TextView) mView.findViewById(R.id.BookView);
		QuoteView.setVisibility(View.VISIBLE);
		BookView.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(nextListener);
		lookupButton.setOnClickListener(lookUpListener);
		leftButton.setOnClickListener(backListener);
		addFavButton.setOnClickListener(addFavListener);
		QuoteView.setOnLongClickListener(quoteCopyListener);
		// Runs during view creation, so the table already holds the seeded quotes when showData
		// first reads it in onStart.
		updateDB();
		return mView;
	}
	/**
	 * Draws and shows a random quote without the recent-id check. It records the id in usedQuoteID
	 * and the history, and publishes the text to Global.
	 */
	public void showData() {
		Log.d(mTAG, "showData() ");
		db.open();
		try {
			rand = db.getRandomNumber();
			String quote = db.getRandomEntry(rand);
			String author = db.getRandomEntryA(rand);
			QuoteView.setText("''" + quote + "''");
			BookView.setText("-" + author);
			usedQuoteID = rand;
			storeQuote(rand);
			Global.FBQuote = quote;
			Global.FBAuthor = author;
			// Lets a quote longer than the view scroll inside QuoteView.
			QuoteView.setMovementMethod(ScrollingMovementMethod.getInstance());
			Log.d(mTAG, "showData(): " + quote);
			Log.d(mTAG, "showData(): " + author);
		} catch (Exception ex) {
			StackTraceElement[] elems = ex.getStackTrace();
			int i =elems.length;
			while (i > 0) {
				Log.d(mTAG, elems[i - 1].toString());
				i -= 1;
			}
			Log.d(mTAG, ex.toString());
			de.printff(ex.toString());
		}
		db.close();
	}

	/**
	 * Re-shows a quote from the history by id. Unlike showData and nextListener, it neither stores
	 * the id nor sets usedQuoteID, so its callers set usedQuoteID themselves.
	 */
	public void getSpecificQuote(int quoteToshow) {
		db.open();
		try {
			String quote = db.getRandomEntry(quoteToshow);
			String author = db.getRandomEntryA(quoteToshow);
			QuoteView.setText("''" + quote + "''");
			BookView.setText("-" + author);
			Global.FBQuote = quote;
			Global.FBAuthor = author;
			Log.d(mTAG, "getSpecificQuote(): " + quote);
			Log.d(mTAG, "getSpecificQuote(): " + author);
		} catch (Exception ex) {
			StackTraceElement[] elems = ex.getStackTrace();
			int i =elems.length;
			while (i > 0) {
				Log.d(mTAG, elems[i - 1].toString());
				i -= 1;
			}
			Log.d(mTAG, ex.toString());
			de.printff(ex.toString());
		}
		db.close();
	}
	/**
	 * Increments before writing, so the first stored id lands at index 1 and storedCount always
	 * equals the index of the newest id. It also moves quoteLocation to that newest entry, which
	 * discards any stepped-back position.
	 */
	public void storeQuote(int quoteID) {
		storedCount++;
		quoteLocation = storedCount;
		storedQuotes[storedCount] = quoteID;
	}

	/**
	 * Decrements before reading. backListener only calls it when quoteLocation is at least 2, so
	 * the index read is at least 1. Example: quoteLocation 2 becomes 1 and returns
	 * storedQuotes[1].
	 */
	public int getPrevQuote() {
		quoteLocation--;
		return storedQuotes[quoteLocation];
	}

	public int getNextStoredQuote() {
		// Increments before reading. This is only valid while quoteLocation < storedCount, which
		// nextListener checks before calling.
		quoteLocation++;
		return storedQuotes[quoteLocation];
	}

	
	// Inserts the built-in quotes when the database holds fewer than expected
	private void updateDB() {
		
		// The connection stays open across both batches and is closed at the end of the method.
		db.open();
		// Read once. Both thresholds below compare this same value, so rows inserted by the first
		// batch do not stop the second. Example: a count of 0 runs both batches, 100 runs only the
		// second, and 127 or more runs neither.
		long count = db.getCount();
		
		if (count < 90) {
			// The batch runs in one transaction. If any insert throws, setTransactionSuccessful is
			// skipped and endTransaction rolls the whole batch back, so no partial batch is kept.
			db.db.beginTransaction();
			try {
				// Each call adds one row: the quote text first, then its reference.
				db.insertQuote("O caminho do insensato é reto aos seus olhos; mas o que dá ouvidos ao conselho é sábio.", "Provérbios 12:15");
				db.insertQuote("fitando os olhos em Jesus, autor e consumador da nossa fé, o qual, pelo gozo que lhe está proposto, suportou a cruz, desprezando a ignomínia, e está assentado à direita do trono de Deus.", "Hebreus 12:2");
				db.insertQuote("Agora, pois, permanecem a fé, a esperança, o amor, estes três; mas o maior destes é o amor.", "1 Coríntios 13:13");
				db.insertQuote("O amor é sofredor, é benigno; o amor não é invejoso; o amor não se vangloria, não se ensoberbece,", "1 Coríntios 13:4");
				db.insertQuote("Onde está, ó morte, a tua vitória? Onde está, ó morte, o teu aguilhão?", "1 Coríntios 15:55");
				db.insertQuote("Vigiai, estai firmes na fé, portai-vos varonilmente, sede fortes.", "1 Coríntios 16:13");
				db.insertQuote("Nós amamos, porque ele nos amou primeiro.", "1 João 4:19");
				db.insertQuote("Estas coisas vos escrevo, a vós que credes no nome do Filho de Deus, para que saibais que tendes a vida eterna.", "1 João 5:13");
				db.insertQuote("Sabemos que todo aquele que é nascido de Deus não vive pecando; antes o guarda aquele que nasceu de Deus, e o Maligno não lhe toca.", "1 João 5:18");
				db.insertQuote("Mas o Senhor disse a Samuel: Não atentes para a sua aparência, nem para a grandeza da sua estatura, porque eu o rejeitei; porque o Senhor não vê como vê o homem, pois o homem olha para o que está diante dos olhos, porém o Senhor olha para o coraçao.", "1 Samuel 16:7");
				db.insertQuote("Regozijai-vos sempre.", "1 Tessalonicenses 5:16");
				db.insertQuote("Orai sem cessar.", "1 Tessalonicenses 5:17");
				db.insertQuote("Em tudo dai graças; porque esta é a vontade de Deus em Cristo Jesus para convosco.", "1 Tessalonicenses 5:18");
				db.insertQuote("a outro, pelo mesmo Espírito, a fé; a outro, pelo mesmo Espírito, os dons de curar;", "1 Coríntios 12:9");
				db.insertQuote("e ele morreu por todos, para que os que vivem não vivam mais para si, mas para aquele que por eles morreu e ressuscitou.", "2 Coríntios 5:15");
				db.insertQuote("Cada um contribua segundo propôs no seu coração; não com tristeza, nem por constrangimento; porque Deus ama ao que dá com alegria.", "2 Coríntios 9:7");
				db.insertQuote("Ora, o próprio Senhor da paz vos dê paz sempre e de toda maneira. O Senhor seja com todos vós.", "2 Tessalonicenses 3:16");
				db.insertQuote("Amado, desejo que te vá bem em todas as coisas, e que tenhas saúde, assim como bem vai à tua alma.", "3 João 1:2");
				db.insertQuote("Porque muito me alegrei quando os irmãos vieram e testificaram da tua verdade, como tu andas na verdade.", "3 João 1:3");
				db.insertQuote("Não tenho maior gozo do que este: o de ouvir que os meus filhos andam na verdade.", "3 João 1:4");
				db.insertQuote("Pedro então lhes respondeu: Arrependei-vos, e cada um de vós seja batizado em nome de Jesus Cristo, para remissão de vossos pecados; e recebereis o dom do Espírito Santo.", "Atos 2:38");
				db.insertQuote("João, às sete igrejas que estão na Ásia: Graça a vós e paz da parte daquele que é, e que era, e que há de vir, e da dos sete espíritos que estão diante do seu trono;", "Apocalipse 1:4");
				db.insertQuote("O Senhor é a minha força, e o meu cântico; ele se tem tornado a minha salvação; é ele o meu Deus, portanto o louvarei; é o Deus de meu pai, por isso o exaltarei.", "Êxodo 15:2");
				db.insertQuote("E o Senhor te fará prosperar grandemente no fruto do teu ventre, no fruto dos teus animais e no fruto do teu solo, na terra que o Senhor, com juramento, prometeu a teus pais te dar.", "Deuteronômio 28:11");
				db.insertQuote("Tudo tem a sua ocasião própria, e há tempo para todo propósito debaixo do céu.", "Eclesiastes 3:1");
				db.insertQuote("Melhor é serem dois do que um, porque têm melhor paga do seu trabalho.", "Eclesiastes 4:9");
				db.insertQuote("Pois se caírem, um levantará o seu companheiro; mas ai do que estiver só, pois, caindo, não haverá outro que o levante.", "Eclesiastes 4:10");
				db.insertQuote("Pois não se lembrará muito dos dias da sua vida; porque Deus lhe enche de alegria o coração.", "Eclesiastes 5:20");
				db.insertQuote("Melhor é o fim duma coisa do que o princípio; melhor é o paciente do que o arrogante.", "Eclesiastes 7:8");
				db.insertQuote("Não te apresses no teu espírito a irar-te, porque a ira abriga-se no seio dos tolos.", "Eclesiastes 7:9");
				db.insertQuote("Finalmente, fortalecei-vos no Senhor e na força do seu poder.", "Efésios 6:10");
				db.insertQuote("Portanto tomai toda a armadura de Deus, para que possais resistir no dia mau e, havendo feito tudo, permanecer firmes.", "Efésios 6:13");
				db.insertQuote("Mas todas estas coisas, sendo condenadas, se manifestam pela luz, pois tudo o que se manifesta é luz.", "Efésios 5:13");
				db.insertQuote("Posso todas as coisas naquele que me fortalece.", "Filipenses 4:13");
				db.insertQuote("Posso todas as coisas naquele que me fortalece.", "Filipenses 4:13");
				db.insertQuote("Não andeis ansiosos por coisa alguma; antes em tudo sejam os vossos pedidos conhecidos diante de Deus pela oração e súplica com ações de graças;", "Filipenses 4:6");
				db.insertQuote("e a paz de Deus, que excede todo o entendimento, guardará os vossos corações e os vossos pensamentos em Cristo Jesus.", "Filipenses 4:7");
				db.insertQuote("Mas o fruto do Espírito é: o amor, o gozo, a paz, a longanimidade, a benignidade, a bondade, a fidelidade.", "Gálatas 5:22");
				db.insertQuote("a mansidão, o domínio próprio; contra estas coisas não há lei.", "Gálatas 5:23");
				db.insertQuote("Porque em Cristo Jesus nem a circuncisão nem a incircuncisão vale coisa alguma; mas sim a fé que opera pelo amor.", "Gálatas 5:6");
				db.insertQuote("Ora, a fé é o firme fundamento das coisas que se esperam, e a prova das coisas que não se vêem.", "Hebreus 11:1");
				db.insertQuote("Ele dá força ao cansado, e aumenta as forças ao que não tem nenhum vigor.", "Isaías 40:29");
				db.insertQuote("não temas, porque eu sou contigo; não te assombres, porque eu sou teu Deus; eu te fortaleço, e te ajudo, e te sustento com a destra da minha justiça.", "Isaías 41:10");
				db.insertQuote("eu irei adiante de ti, e tornarei planos os lugares escabrosos; quebrarei as portas de bronze, e despedaçarei os ferrolhos de ferro.", "Isaías 45:2");
				db.insertQuote("Verdadeiramente ele tomou sobre si as nossas enfermidades, e carregou com as nossas dores; e nós o reputávamos por aflito, ferido de Deus, e oprimido.", "Isaías 53:4");
				db.insertQuote("Levanta-te, resplandece, porque é chegada a tua luz, e é nascida sobre ti a glória do Senhor.", "Isaías 60:1");
				db.insertQuote("Nunca mais se porá o teu sol, nem a tua lua minguará; porque o Senhor será a tua luz perpétua, e acabados serão os dias do teu luto.", "Isaías 60:20");
				db.insertQuote("Antes que eu te formasse no ventre te conheci, e antes que saísses da madre te santifiquei; às nações te dei por profeta.", "Jeremias 1:5");
				db.insertQuote("E dar-lhes-ei coração para que me conheçam, que eu sou o Senhor; e eles serão o meu povo, e eu serei o seu Deus; pois se voltarão para mim de todo o seu coração.", "Jeremias 24:7");
				db.insertQuote("Pois eu bem sei os planos que estou projetando para vós, diz o Senhor; planos de paz, e não de mal, para vos dar um futuro e uma esperança.", "Jeremias 29:11");
				db.insertQuote("Pois eu bem sei os planos que estou projetando para vós, diz o Senhor; planos de paz, e não de mal, para vos dar um futuro e uma esperança.", "Jeremias 29:11");
				db.insertQuote("Pois te restaurarei a saúde e te sararei as feridas, diz o Senhor; porque te chamaram a repudiada, dizendo: É Sião, à qual já ninguém procura.", "Jeremias 30:17");
				db.insertQuote("Clama a mim, e responder-te-ei, e anunciar-te-ei coisas grandes e ocultas, que não sabes.", "Jeremias 33:3");
				db.insertQuote("E o Verbo se fez carne, e habitou entre nós, cheio de graça e de verdade; e vimos a sua glória, como a glória do unigênito do Pai.", "João 1:14");
				db.insertQuote("E, se alguém ouvir as minhas palavras, e não as guardar, eu não o julgo; pois eu vim, não para julgar o mundo, mas para salvar o mundo.", "João 12:47");
				db.insertQuote("Respondeu-lhe Jesus: Eu sou o caminho, e a verdade, e a vida; ninguém vem ao Pai, senão por mim.", "João 14:6");
				db.insertQuote("O meu mandamento é este: Que vos ameis uns aos outros, assim como eu vos amei.", "João 15:12");
				db.insertQuote("Ninguém tem maior amor do que este, de dar alguém a sua vida pelos seus amigos.", "João 15:13");
				db.insertQuote("Porque Deus amou o mundo de tal maneira que deu o seu Filho unigênito, para que todo aquele que nele crê não pereça, mas tenha a vida eterna.", "João 3:16");
				db.insertQuote("Porque Deus enviou o seu Filho ao mundo, não para que julgasse o mundo, mas para que o mundo fosse salvo por ele.", "João 3:17");
				db.insertQuote("Declarou-lhes Jesus. Eu sou o pão da vida; aquele que vem a mim, de modo algum terá fome, e quem crê em mim jamais tará sede.", "João 6:35");
				db.insertQuote("Eu sou o pão da vida.", "João 6:48");
				db.insertQuote("Eu sou o pão vivo que desceu do céu; se alguém comer deste pão, viverá para sempre; e o pão que eu darei pela vida do mundo é a minha carne.", "João 6:51");
				db.insertQuote("Mas, se vos parece mal o servirdes ao Senhor, escolhei hoje a quem haveis de servir; se aos deuses a quem serviram vossos pais, que estavam além do Rio, ou aos deuses dos amorreus, em cuja terra habitais. Porém eu e a minha casa serviremos ao Senhor.", "Josué 24:15");
				db.insertQuote("Não to mandei eu? Esforça-te, e tem bom ânimo; não te atemorizes, nem te espantes; porque o Senhor teu Deus está contigo, por onde quer que andares.", "Josué 1:9");
				db.insertQuote("Mas até os cabelos da vossa cabeça estão todos contados. Não temais, pois mais valeis vós do que muitos passarinhos.", "Lucas 12:7");
				db.insertQuote("Respondeu o Senhor: Se tivésseis fé como um grão de mostarda, diríeis a esta amoreira: Desarraiga-te, e planta-te no mar; e ela vos obedeceria.", "Lucas 17:6");
				db.insertQuote("É que vos nasceu hoje, na cidade de Davi, o Salvador, que é Cristo, o Senhor.", "Lucas 2:11");
				db.insertQuote("Mas a vós que ouvis, digo: Amai a vossos inimigos, fazei bem aos que vos odeiam,", "Lucas 6:27");
				db.insertQuote("bendizei aos que vos maldizem, e orai pelos que vos caluniam.", "Lucas 6:28");
				db.insertQuote("Amai, porém a vossos inimigos, fazei bem e emprestai, nunca desanimado; e grande será a vossa recompensa, e sereis filhos do Altíssimo; porque ele é benigno até para com os integrantes e maus.", "Lucas 6:35");
				db.insertQuote("Disse-lhes Jesus: Vinde após mim, e eu farei que vos torneis pescadores de homens.", "Marcos 1:17");
				db.insertQuote("Pedí, e dar-se-vos-á; buscai, e achareis; batei e abrir-se-vos-á.", "Mateus 7:7");
				db.insertQuote("ela dará à luz um filho, a quem chamarás JESUS; porque ele salvará o seu povo dos seus pecados.", "Mateus 1:21");
				db.insertQuote("Ainda vos digo mais: Se dois de vós na terra concordarem acerca de qualquer coisa que pedirem, isso lhes será feito por meu Pai, que está nos céus.", "Mateus 18:19");
				db.insertQuote("Jesus, fixando neles o olhar, respondeu: Aos homens é isso impossível, mas a Deus tudo é possível.", "Mateus 19:26");
				db.insertQuote("Respondeu-lhe Jesus: Amarás ao Senhor teu Deus de todo o teu coração, de toda a tua alma, e de todo o teu entendimento.", "Mateus 22:37");
				db.insertQuote("pois isto é o meu sangue, o sangue do pacto, o qual é derramado por muitos para remissão dos pecados.", "Mateus 26:28");
				db.insertQuote("Bem-aventurados os que são perseguidos por causa da justiça, porque deles é o reino dos céus.", "Mateus 5:10");
				db.insertQuote("Bem-aventurados os humildes de espírito, porque deles é o reino dos céus.", "Mateus 5:3");
				db.insertQuote("Bem-aventurados os que choram, porque eles serão consolados.", "Mateus 5:4");
				db.insertQuote("Bem-aventurados os mansos, porque eles herdarão a terra.", "Mateus 5:5");
				db.insertQuote("Bem-aventurados os que têm fome e sede de justiça porque eles serão fartos.", "Mateus 5:6");
				db.insertQuote("Bem-aventurados os misericordiosos, porque eles alcançarão misericórdia.", "Mateus 5:7");
				db.insertQuote("Bem-aventurados os limpos de coração, porque eles verão a Deus.", "Mateus 5:8");
				db.insertQuote("Bem-aventurados os pacificadores, porque eles serão chamados filhos de Deus.", "Mateus 5:9");
				db.insertQuote("e perdoa-nos as nossas dívidas, assim como nós também temos perdoado aos nossos devedores;", "Mateus 6:12");
				
				
				
				// Must stay the last statement in the try, so it is reached only when every insert
				// above has succeeded.
				db.db.setTransactionSuccessful();
			} catch (Exception ex) {
				StackTraceElement[] elems = ex
						.getStackTrace();
				int i = elems.length;
				while (i > 0) {
					Log.d(mTAG, elems[i - 1].toString());
					i -= 1;
				}
				// Unlike the other catch blocks, this one only logs and does not call de.printff,
				// so a failed seed produces no message through de.
				Log.d(mTAG, ex.toString());
			} finally {
				// Placed in finally so the transaction always ends; it commits only if it was
				// marked successful.
				db.db.endTransaction();
			}
		}
		// Second batch, run for tables that held fewer than 127 rows when count was read,
		// including those that also got the first batch.
		if (count < 127) {
			db.db.beginTransaction();
			try {
				db.insertQuote("Portanto, pelos seus frutos os conhecereis.", "Mateus 7:20");
				db.insertQuote("Respondeu-lhe Jesus: Eu irei, e o curarei.", "Mateus 8:7");
				db.insertQuote("o Senhor faça resplandecer o seu rosto sobre ti, e tenha misericórdia de ti;", "Números 6:25");
				db.insertQuote("Para se conhecer a sabedoria e a instrução; para se entenderem as palavras de inteligência;", "Provérbios 1:2");
				db.insertQuote("A bênção do Senhor é que enriquece; e ele não a faz seguir de dor alguma.", "Provérbios 10:22");
				db.insertQuote("Na vereda da justiça está a vida; e no seu caminho não há morte.", "Provérbios 12:28");
				db.insertQuote("O preguiçoso deseja, e coisa nenhuma alcança; mas o desejo do diligente será satisfeito.", "Provérbios 13:4");
				db.insertQuote("A riqueza adquirida às pressas diminuira; mas quem a ajunta pouco a pouco terá aumento.", "Provérbios 13:11");
				db.insertQuote("Quem é tardio em irar-se é grande em entendimento; mas o que é de ânimo precipitado exalta a loucura.", "Provérbios 14:29");
				db.insertQuote("Ao homem pertencem os planos do coração; mas a resposta da língua é do Senhor.", "Provérbios 16:1");
				db.insertQuote("Melhor é o longânimo do que o valente; e o que domina o seu espírito do que o que toma uma cidade.", "Provérbios 16:32");
				db.insertQuote("O temor do Senhor é o princípio do conhecimento; mas os insensatos desprezam a sabedoria e a instrução.", "Provérbios 1:7");
				db.insertQuote("Refreia as suas palavras aquele que possui o conhecimento; e o homem de entendimento é de espírito sereno.", "Provérbios 17:27");
				db.insertQuote("Porque o Senhor dá a sabedoria; da sua boca procedem o conhecimento e o entendimento;", "Provérbios 2:6");
				db.insertQuote("Não se afastem de ti a benignidade e a fidelidade; ata-as ao teu pescoço, escreve-as na tábua do teu coração;", "Provérbios 3:3");
				db.insertQuote("Confia no Senhor de todo o teu coração, e não te estribes no teu próprio entendimento.", "Provérbios 3:5");
				db.insertQuote("Reconhece-o em todos os teus caminhos, e ele endireitará as tuas veredas.", "Provérbios 3:6");
				db.insertQuote("Honra ao Senhor com os teus bens, e com as primícias de toda a tua renda;", "Provérbios 3:9");
				db.insertQuote("assim se encherão de fartura os teus celeiros, e trasbordarão de mosto os teus lagares.", "Provérbios 3:10");
				db.insertQuote("Desvia de ti a malignidade da boca, e alonga de ti a perversidade dos lábios.", "Provérbios 4:24");
				db.insertQuote("Porque, se com a tua boca confessares a Jesus como Senhor, e em teu coração creres que Deus o ressuscitou dentre os mortos, será salvo;", "Romanos 10:9");
				db.insertQuote("Ora, o Deus de esperança vos encha de todo o gozo e paz na vossa fé, para que abundeis na esperança pelo poder do Espírito Santo.", "Romanos 15:13");
				db.insertQuote("E sabemos que todas as coisas concorrem para o bem daqueles que amam a Deus, daqueles que são chamados segundo o seu propósito.", "Romanos 8:28");
				db.insertQuote("Louvai ao Senhor. Louvai ao Senhor, porque ele é bom; porque a sua benignidade dura para sempre.", "Salmos 106:1");
				db.insertQuote("Lâmpada para os meus pés é a tua palavra, e luz para o meu caminho.", "Salmos 119:105");
				db.insertQuote("Escondi a tua palavra no meu coração, para não pecar contra ti.", "Salmos 119:11");
				db.insertQuote("Suba a minha oração, como incenso, diante de ti, e seja o levantar das minhas mãos como o sacrifício da tarde!", "Salmos 141:2");
				db.insertQuote("Põe, ó Senhor, uma guarda à minha boca; vigia a porta dos meus lábios!", "Salmos 141:3");
				db.insertQuote("Faze-me saber os teus caminhos, Senhor; ensina-me as tuas veredas.", "Salmos 25:4");
				db.insertQuote("Guia-me na tua verdade, e ensina-me; pois tu és o Deus da minha salvação; por ti espero o dia todo.", "Salmos 25:5");
				db.insertQuote("Não te lembres dos pecado da minha mocidade, nem das minhas transgressões; mas, segundo a tua misericórdia, lembra-te de mim, pela tua bondade, ó Senhor.", "Salmos 25:7");
				db.insertQuote("Faze resplandecer o teu rosto sobre o teu servo; salva-me por tua bondade.", "Salmos 31:16");
				db.insertQuote("Bem-aventurado aquele cuja transgressão é perdoada, e cujo pecado é coberto.", "Salmos 32:1");
				db.insertQuote("Provai, e vede que o Senhor é bom; bem-aventurado o homem que nele se refugia.", "Salmos 34:8");
				db.insertQuote("Como o cervo anseia pelas correntes das águas, assim a minha alma anseia por ti, ó Deus!", "Salmos 42:1");
				db.insertQuote("Oh, vinde, adoremos e prostremo-nos; ajoelhemos diante do Senhor, que nos criou.", "Salmos 95:6");
				db.insertQuote("Cantai ao Senhor, bendizei o seu nome; anunciai de dia em dia a sua salvação.", "Salmos 96:2");
				db.insertQuote("Sabei isto, meus amados irmãos: Todo homem seja pronto para ouvir, tardio para falar e tardio para se irar.", "Tiago 1:19");
				db.insertQuote("Que proveito há, meus irmãos se alguém disser que tem fé e não tiver obras? Porventura essa fé pode salvá-lo?", "Tiago 2:14");
				db.insertQuote("Da mesma boca procede bênção e maldição. Não convém, meus irmãos, que se faça assim.", "Tiago 3:10");

				// Reached only if every insert in this batch succeeded; otherwise this batch alone
				// is rolled back, and a committed first batch is kept.
				db.db.setTransactionSuccessful();
			} catch (Exception ex) {
				StackTraceElement[] elems = ex
						.getStackTrace();
				int i = elems.length;
				while (i > 0) {
					Log.d(mTAG, elems[i - 1].toString());
					i -= 1;
				}
				Log.d(mTAG, ex.toString());
			} finally {
				// Ends the second transaction on both success and failure, as in the first batch.
				db.db.endTransaction();
			}
		}
		// Closes the connection opened at the start, whether or not either batch ran or failed.
		db.close();
	}
}
