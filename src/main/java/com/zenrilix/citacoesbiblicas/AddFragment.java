/*
 * Lets the user pick a book, chapter and verse from three spinners and send that reference as a
 * new quote to a remote web service. Selection listeners keep the current picks in the Book,
 * Chapter and Verse fields. A click on the add button runs GetData, which builds the request URL,
 * shows a progress dialog and starts an AddQuoteAsyncTask; that task calls removeDialog when the
 * request ends. A broadcast receiver is registered when the view is created and unregistered in
 * onDestroy, and it loads the banner ad on the first matching broadcast.
 */
package com.zenrilix.citacoesbiblicas;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenrilix.support.ZenriLix;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AddFragment extends Fragment 
{
	private static final String mTAG = "DBGADDQT";
	
    /**
     * Static, so it is shared by every instance: newInstance sets it before the fragment is
     * attached, and onCreateView replaces it with the hosting activity, which the adapters and the
     * progress dialog then use.
     */
    private static Context mContext;
    
    /**
     * These hold the latest spinner picks and are read only by GetData; the prompt defaults are
     * sent unchanged if GetData runs before any selection callback has fired.
     */
    String URL, Book = "Escolha o livro", Chapter = "Escolha o capitulo", Verse = "Escolha o verso"; 
    ZenriLix de;
    ProgressDialog dialog;
    EditText newVerse, bookAuthor;
    
    private View mView;
    /**
     * Sized to match the fill loop in onCreateView, which writes the labels "1" to "150"; Verses
     * likewise holds "1" to "167".
     */
    public String Chapters[] = new String[150];
    public String Verses[] = new String[167];
    private Spinner SpinnerBooks, SpinnerChapters, SpinnerVerses;
    private ArrayAdapter<CharSequence> AdapterBooks, AdapterChapters, AdapterVerses;
    
    //AdMob
    AdView adView = null;
    
    /**
     * Only stores the context and builds a bare fragment; nothing here reads position or puts
     * arguments on the fragment.
     */
    public static Fragment newInstance(int position, Context context) 
    {
        Fragment f = new AddFragment();
        mContext = context;
        return f;
    }
    
    public void onResume()
    {
    	super.onResume();
    	Log.d(mTAG, "onResume()");
    }
    
    public void onPause()
    {
    	super.onPause();
    	Log.d(mTAG, "onPause()");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	// Refreshes the static context with the activity that now hosts this view, so later
    	// dialogs are tied to a live window.
    	mContext = getActivity();
    	Log.d(mTAG, "onCreateView()");
    	
        mView = inflater.inflate(R.layout.add, container, false);
        de = new ZenriLix(mContext, Global.debug_onoff);
        
        //BroadcastReceiver Intent filter
        IntentFilter filter = new IntentFilter(Global.ACTION_INSERTAD);
    	// Must stay paired with the unregisterReceiver call in onDestroy, or the activity keeps a
    	// receiver that points at this fragment's view.
    	getActivity().registerReceiver(mReceiver, filter);
    	
    	// The spinner index maps straight back into this array in the book listener, so the
    	// adapter must be filled in this exact order; the three spaces added for display never
    	// reach Book.
    	final String Books[] = {"1Cronicas", "1Corintios", "1Joao", "1Reis", "1Pedro", "1Samuel", "1Tessalonicenses", "1Timoteo", "2Cronicas", "2Corintios", "2Joao", "2Reis", "2Pedro", "2Samuel", "2Tessalonicenses", "2Timoteo", "3Joao", "Atos", "Amos", "Colossenses", "Daniel", "Deuteronomio", "Eclesiastes", "Efesios", "Ester", "Exodo", "Ezequiel", "Esdra", "Galatas", "Genesis", "Habacuque", "Ageu", "Hebreus", "Oseias", "Isaias", "Tiago", "Jeremias", "Jo", "Joel", "Joao", "Jonas", "Josue", "Judas", "Juizes", "Lamentacoes", "Levitico", "Lucas", "Malaquias", "Marcos", "Mateus", "Miqueias", "Naum", "Neemias", "Numeros", "Obadias", "Filemon", "Filipenses", "Proverbios", "Salmos", "Revelacao", "Romanos", "Rute", "Cantares de Salomao", "Tito", "Zacarias", "Sofonias"};
        
        //Chapters
    	for (int count =0; count < 150; count++)
    	{
    		// Index to label is off by one: index 0 gives "1" and index 149 gives "150", so a
    		// spinner position p always selects chapter p+1.
    		Chapters[count] = Integer.toString(count+1);
    	}
    	
    	//Verses
    	for (int count_verses =0; count_verses < 167;count_verses++)
    	{
    		Verses[count_verses] = Integer.toString(count_verses+1);
    	}
    	
    	//Populate spinner book
        SpinnerBooks = (Spinner) mView.findViewById(R.id.SpinnerBook);
        SpinnerChapters = (Spinner) mView.findViewById(R.id.SpinnerChapter);
        SpinnerVerses = (Spinner) mView.findViewById(R.id.SpinnerVerse);
        
        // A multiply of zero drops the original colour and the add term sets every RGB channel to
        // 0x55, giving a flat grey background.
        SpinnerChapters.getBackground().setColorFilter(new LightingColorFilter(0x00000000, 0x00555555));
		SpinnerVerses.getBackground().setColorFilter(new LightingColorFilter(0x00000000, 0x00555555));
        
    	AdapterBooks = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_spinner_item);   	
    	AdapterBooks.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	SpinnerBooks.setAdapter(AdapterBooks);
    	int lenBooks = Books.length;
        for(int i=0; i<lenBooks; i++)
        {
        	// ArrayAdapter notifies its spinner on each add by default, so filling after
        	// setAdapter still shows every item.
        	AdapterBooks.add("   " + Books[i]);
        }
        
        //Populate spinner chapters
    	AdapterChapters = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_spinner_item);   	
    	AdapterChapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	SpinnerChapters.setAdapter(AdapterChapters);
    	int lenChapters = Chapters.length;
        for(int i=0; i<lenChapters; i++)
        {
        	AdapterChapters.add(Chapters[i]);
        }
        
        //Populate spinner verses
    	AdapterVerses = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_spinner_item);   	
    	AdapterVerses.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	SpinnerVerses.setAdapter(AdapterVerses);
    	int lenVerses = Verses.length;
        for(int i=0; i<lenVerses; i++)
        {
        	AdapterVerses.add(Verses[i]);
        }
        
        Button addButton = (Button) mView.findViewById(R.id.btnAdd);
        addButton.getBackground().setColorFilter(new LightingColorFilter(0x00000000, 0x00555555));
        addButton.setOnClickListener(mAddListener);
        
        SpinnerBooks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                    int position, long id) {
            	// Stores the unpadded name; position matches Books because the adapter was filled
            	// from it in order.
            	Book = Books[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                    return;
            } 
        });
        
        SpinnerChapters.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                    int position, long id) {
            	Chapter = Chapters[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                    return;
            } 
        });
        
        SpinnerVerses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                    int position, long id) {
            	Verse = Verses[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                    return;
            } 
        });
        
        return mView;
    }
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		Log.d(mTAG, "onDestroy()");
		//unregisterReceiver AdMob Receiver
		getActivity().unregisterReceiver(mReceiver);
	}
	
	private View.OnClickListener mAddListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	Log.d(mTAG, "onClick() ");
        	GetData();
        }
    };
    
    /**
     * Builds the reference "Book Chapter:Verse" and escapes only spaces, so "Cantares de Salomao",
     * "2", "1" becomes "Cantares%20de%20Salomao%202:1"; other characters go into the URL
     * unchanged.
     */
    public void GetData()
    {
    	String verseQuote = "Versao_4_1";
    	String verseBook = "";
		try
		{	
			verseBook = Book + " " + Chapter + ":" + Verse;
			verseBook = verseBook.replaceAll(" ","%20");
		} 
		catch (Exception e) 
		{
			de.printff(e.toString());
			return;
		}
    	
    	//Send the selected verse to the quotes web service
		URL = "http://www.quotes-service.example/quotes/test.php?quote="+verseQuote+"_CB&author="+verseBook+"&app="+Global.app;
		// The dialog is created before the task starts so that removeDialog, called when the task
		// finishes, has a dialog to dismiss.
		initializeDialog();
		startWebServiceTask();
    }
    
    private void startWebServiceTask()
    {
    	AddQuoteAsyncTask webServiceTask = new AddQuoteAsyncTask();
    	// The fragment is passed as the second parameter so the task can call removeDialog on it
    	// when it finishes.
    	webServiceTask.execute(URL, this);
    }
    
    private void initializeDialog()
    {
    	// Indeterminate dialog with no title; the field keeps it so removeDialog can dismiss it.
    	dialog = ProgressDialog.show(mContext, "", "Inserindo citação...", true);
    	//Show dialog of context to this fragment
    	dialog.show();
    }
    
    public void removeDialog()
    {
    	// Runs from the task's onPostExecute on the UI thread; it needs initializeDialog to have
    	// run first, or dialog is null.
    	dialog.dismiss();
    	de.printff("Citação inserida");
    }
    
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        // When Event is published, onReceive method is called
        @Override
        public void onReceive(Context c, Intent i)
        {
        	// The EnableAd check and the set to 1 below make the ad load only once per process,
        	// until something else resets the flag.
        	if(i.getAction().equals(Global.ACTION_INSERTAD) && Global.EnableAd == 0)
        	{
        		// Depends on mView, which onCreateView assigns before it registers this receiver.
        		adView = (AdView) mView.findViewById(R.id.adView);
            	AdRequest adRequest = new AdRequest.Builder().build();
            	adView.loadAd(adRequest);
            	Global.EnableAd = 1;
            	Log.d(mTAG, "onReceive() ");
        	}
        }
    };
}
