/*
 * Wraps the local SQLite quote store: the helper creates or upgrades the tblFrases table, and the
 * adapter reads and writes rows through the db handle. open must be called before any query method
 * because it assigns db. insertQuote stores Quote and Author as UTF-8 byte arrays, which the
 * readers turn back into strings with getBlob and convertString. Random display needs two calls:
 * getRandomNumber draws an existing _id, and getRandomEntry and getRandomEntryA take that id to
 * return the quote and the author. Favorites are a 0/1 flag that addFavorite and unFavQuote set
 * and clear.
 */
package com.zenrilix.citacoesbiblicas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenrilix.support.ZenriLix;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public class DBAdapter {
	public static final String mTAG = Global.TAG + ".DBADPT";
	
    public static final String KEY_QUOTE = "Quote";
    public static final String KEY_AUTHOR = "Author";
    public static final String KEY_SPANISH = "Spanish";
    public static final String KEY_ROWID = "_id";
    public static final String KEY_FAV = "Favorite";
    
    public ZenriLix de;
    DatabaseHelper DBHelper;
    public SQLiteDatabase db;
	/**
	 * Holds the row count from the last getRandomNumber call.
	 */
	int id = 0;
 
    private static final String DATABASE_NAME = "Citacoes";
    private static final String DATABASE_TABLE = "tblFrases";
    /**
     * Raising this makes the helper call onUpgrade on existing databases; version 2 is the schema
     * with the Spanish column.
     */
    private static final int DATABASE_VERSION = 2;
 
    /**
     * Fresh installs get the Spanish column here, so onCreate needs no upgrade step.
     */
    private static final String DATABASE_CREATE =
        "create table tblFrases (_id integer primary key autoincrement, "
        + "Quote text not null, Author text not null, Favorite int not null, Spanish text);";
    
    private final Context context; 
    
    //Constructor
    public DBAdapter(Context ctx) 
    {
    	this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
        
    //DB Creation
    public static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
        	db.execSQL("PRAGMA encoding = \"UTF-8\"");
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            Log.w(mTAG, "Upgrading database from version " + oldVersion 
                    + " to "
                    + newVersion + ", which will destroy all old data");
            String upgradeQuery = "ALTER TABLE " + DATABASE_TABLE + " ADD COLUMN " + KEY_SPANISH + " text";
            
            // Only the step from version 1 to 2 adds the column; any other version pair leaves the
            // schema unchanged.
            if(oldVersion == 1 && newVersion == 2)
            {
            	db.execSQL(upgradeQuery);
            }
        }
    }
    
    //Open Database
    public DBAdapter open() throws SQLException 
    {
        // The first call creates the database or upgrades it through the helper; returning this
        // allows new DBAdapter(ctx).open().
        db = DBHelper.getWritableDatabase();
        return this;
    }
    
    public void close() 
    {
        DBHelper.close();
    }
 
    //Insert Data
    public long insertQuote(String Quote, String Author) 
    {
        ContentValues initialValues = new ContentValues();
        try 
        {
        	// Stored as BLOBs, not text, which is why the readers use getBlob; the catch falls
        	// back to plain strings.
        	initialValues.put(KEY_QUOTE, Quote.getBytes("UTF-8"));
        	initialValues.put(KEY_AUTHOR, Author.getBytes("UTF-8"));
		} 
        catch (UnsupportedEncodingException e) 
        {
			Log.d(mTAG, "can't encode to UTF8, inserting strings");
			initialValues.put(KEY_QUOTE, Quote);
        	initialValues.put(KEY_AUTHOR, Author);
		}
        initialValues.put(KEY_FAV, 0);
        // Returns the new row's _id, or -1 if the insert fails.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }
 
    //insert Quote language
    public long insertQuoteEN_ES(String Quote, String Spanish, String Author) 
    {
        ContentValues initialValues = new ContentValues();
        // Unlike insertQuote, these values are stored as text, not bytes.
        initialValues.put(KEY_QUOTE, Quote);
        initialValues.put(KEY_SPANISH, Spanish);
        initialValues.put(KEY_AUTHOR, Author);
        initialValues.put(KEY_FAV, 0);
        return db.insert(DATABASE_TABLE, null, initialValues);
    }
 
    //insert Spanish Quote
    public void insertSpanishQuote(int id, String Quote) 
    {
    	ContentValues value = new ContentValues(); 
    	value.put(KEY_SPANISH, Quote);  
        
        try
        {
        	// Any failure is only logged and swallowed, so callers get no sign that the update did
        	// not happen.
        	db.update(DATABASE_TABLE, value, KEY_ROWID + " =" +id, null);
        }  
        catch (Exception ex)
        {
             StackTraceElement[] elems = ex.getStackTrace();  // get stack trace
             Log.d(mTAG, elems[0].toString());
             Log.d(mTAG, ex.toString());
        }
    }
    
    //Delete Data
    public boolean deleteQuote(int id) 
    {
        // True when at least one row had that _id.
        return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + id + " ", null) > 0;
    }
    
    /**
     * Here id is a position in the list of favorites sorted by Quote, not a row id: id 2 clears
     * the third favorite. An out-of-range position leaves fav_id at 0, an _id autoincrement never
     * assigns, so nothing changes.
     */
    public void unFavQuote(int id)
	{
		ContentValues temp = new ContentValues(); 
		temp.put(KEY_FAV, 0); 	
		String fav_ids_sql = "SELECT " + KEY_ROWID + " FROM " + DATABASE_TABLE + " WHERE " + KEY_FAV + "=1 ORDER BY Quote";
		Cursor c = db.rawQuery(fav_ids_sql, null);
		int fav_id = 0;
		if(c.moveToPosition(id))
		{
			fav_id = c.getInt(0);
		}
		try
        {
        	db.update(DATABASE_TABLE, temp, KEY_ROWID + " =" + fav_id, null);
        }  
        catch (Exception ex)
        {
             StackTraceElement[] elems = ex.getStackTrace();  // get stack trace
             Log.d(mTAG, elems[0].toString());
             Log.d(mTAG, ex.toString());
        }
		c.close();
	}
    
	//Retrieve quotes from database
    public int getAllEntries() 
    {
       // An aggregate always returns exactly one row, and Quote is not null, so this is the
       // table's row count.
       Cursor cursor = db.rawQuery("SELECT COUNT(Quote) FROM tblFrases", null);
       if (cursor.moveToFirst()) 
       {
    	   int count = cursor.getInt(0); 
    	   cursor.close();
    	   return count;
       } 
       else 
       {
    	   int count = cursor.getInt(0);
    	   cursor.close();
          return count;
       }
    }
    
    public int getCount()
    {
    	// Gives the same count as getAllEntries, but by stepping through every row.
    	Cursor cursor = db.rawQuery("SELECT * FROM tblFrases", null);
    	int count = 0;
    	
    	if(cursor.moveToFirst())
    	{
    		while (!cursor.isAfterLast()) 
    		{ 
    			count = count + 1;
    			cursor.moveToNext(); 
    		}
    		cursor.close();
    		return count;
    	}
    	cursor.close();
		return count;
    }
    
    /**
     * Every Java platform must support UTF-8, so the catch and its null result are not reached in
     * practice.
     */
    public String convertString(byte[] in)
    {
    	String out = null;
    	try
    	{
    		out = new String(in, "UTF-8");
    	}
    	catch (UnsupportedEncodingException e)
    	{
    		e.printStackTrace();
    	}
    	return out;
    }
    
    public String getRandomEntry(int rand)
    {
    	Cursor c;
        // Maps 0 to _id 1 and passes any other value through: 0 gives row 1 and 5 gives row 5.
        if(!(rand == 0))
        {	
            c = db.rawQuery("SELECT Quote, Author FROM tblFrases WHERE _id = " + rand, null);
        }
        else
        {	
            c = db.rawQuery("SELECT Quote, Author FROM tblFrases WHERE _id = " + (rand+1), null); 	
        }
           
        c.moveToFirst();
        //get quotes
        String Quote = convertString(c.getBlob(0));
                
        c.close();
        return Quote;
    }
    
    public String getRandomEntryA(int rand)
    {
    	Cursor c;
        if(!(rand == 0))
        {	
            c = db.rawQuery("SELECT Quote, Author FROM tblFrases WHERE _id = " + rand, null);
        }
        else
        {	
            c = db.rawQuery("SELECT Quote, Author FROM tblFrases WHERE _id = " + (rand+1), null); 	
        }
           
        c.moveToFirst();
        
        //get author
        String Author = convertString(c.getBlob(1)); 
        c.close();
        return Author;
    }
    
    public int getRandomNumber()
    {
    	// With 10 rows, nextInt picks an offset from 0 to 9; offset 3 gives the fourth-lowest _id,
    	// so if the ids are 1, 2, 5, 7, … it returns 5.
    	id = getAllEntries();
    	Random random = new Random(); 
		// nextInt needs a positive bound, so an empty table throws IllegalArgumentException. The
		// result is the _id of a random row, so ids left unused by a deletion are never drawn.
		Cursor c = db.rawQuery("SELECT _id FROM tblFrases ORDER BY _id LIMIT 1 OFFSET ?",
				new String[] { Integer.toString(random.nextInt(id)) });
		c.moveToFirst();
		int rand = c.getInt(0);
		c.close();
		return rand;
    }
 
    public void addFavorite(int id) 
    {
        ContentValues value = new ContentValues(); 
        // Sets the flag to 1 on the single row with this _id; errors are logged, as in
        // insertSpanishQuote.
        value.put(KEY_FAV, 1);      
                
        try
        {
        	db.update(DATABASE_TABLE, value, KEY_ROWID + " =" +id, null);
        }  
        catch (Exception ex)
        {
             StackTraceElement[] elems = ex.getStackTrace();  // get stack trace
             Log.d(mTAG, elems[0].toString());
             Log.d(mTAG, ex.toString());
        }
        
    }
    
    public void updateQuoteEN(String quote, String author)
    {
    	ContentValues value = new ContentValues(); 
        value.put(KEY_QUOTE, quote);      
                
        try
        {
        	// Updates every row with this Author, bound as an argument, and writes the quote as
        	// text rather than bytes.
        	db.update(DATABASE_TABLE, value, "Author=?", new String[]{author});
        }  
        catch (Exception ex)
        {
             StackTraceElement[] elems = ex.getStackTrace();  // get stack trace
             Log.d(mTAG, elems[0].toString());
             Log.d(mTAG, ex.toString());
        }
    }
    
    public String getBookName(String language, String name)
    {
    	String book = "";
    	Cursor c;
    	// The language argument names the column to read, and only the first matching row is used.
    	c = db.rawQuery("SELECT " + language + " FROM tblBooks WHERE English = " + name, null);
    	if(c.moveToFirst())
    	{
    		// the query selects a single column
    		book = c.getString(0);
    		c.close();
    		return book;
    	}
    	else
    	{
    		// No matching row: the default "" is returned.
    		c.close();
    		return book;
    	}
    }
    
}
