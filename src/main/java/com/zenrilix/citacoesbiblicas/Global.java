/*
 * Holds app-wide constants and mutable static values shared by every class that reads them.
 * DonateFragment maps its six buttons to sku1 to sku6 and passes the dialog ids to showDialog.
 * SingleFavActivity reads favID and TAG. LatestPopup uses version and app_name in its preference
 * file name and dialog title. The non-final fields are plain statics, so any class can change
 * them.
 */
package com.zenrilix.citacoesbiblicas;

public class Global     
{
	//Ad  
	public static final String ACTION_INSERTAD = "com.zenrilix.bq.InsertAd";
	public static final String ACTION_FAVORITESLIST = "com.zenrilix.bq.UpdateFavoritesList";

	//Preference
	public static final String DB_INITIALIZED = "db_initialized";
	
	//Facebook quote/author
	public static String FBQuote;
	public static String FBAuthor;
	/**
	 * SingleFavActivity uses this as a cursor position in the favorites ordered by Quote: 0 is the
	 * first row, and a position past the end leaves the quote views empty.
	 */
	public static int favID = 0;  //Favorite ID
	
	public static boolean AdTestEnabled = false;         
	public static String TAG = "BQP";
	public static int QUOTE_PAGE = 0;
	public static int FAV_PAGE = 1;
	public static int ADD_PAGE = 2;
	public static int DONATE_PAGE = 3;
	public static int AFFIL_PAGE = 4;
	public static int EnableAd = 0;
	public static boolean debug_onoff = false;
	public static String PAGE = "Quotes";
	public static String app;
	public static String app_name;
	public static String version;
	public static String banner_apid;
	
	//MARKET
	public static String txtDonation = "Obrigado por sua doação. Voce está ajudando a manter esse programa";
	
	public static final int BANNER_AD_WIDTH = 320;
	public static final int BANNER_AD_HEIGHT= 50;
	public static final int IAB_LEADERBOARD_WIDTH = 728; 
    public static final int IAB_LEADERBOARD_HEIGHT = 90; 
    public static final int MED_BANNER_WIDTH = 480;
    public static final int MED_BANNER_HEIGHT = 60;
    // Dialog ids
    public static final int DIALOG_CANNOT_CONNECT_ID = 1;
    /**
     * DonateFragment shows this id when the billing check or a purchase request fails.
     */
    public static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
    public static final int DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID = 3;
    
    // Donation product ids
    public static String sku1 = "don001d";
    /**
     * Button n in DonateFragment buys skuN, so the order here is the order of the buttons.
     */
    public static String sku2 = "don005d";
    public static String sku3 = "don010d";
    public static String sku4 = "don020d";
    public static String sku5 = "don050d";
    public static String sku6 = "don100d";
}
