package com.zenrilix.citacoesbiblicas;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrilix.citacoesbiblicas.inapp.BillingService;
import com.zenrilix.citacoesbiblicas.inapp.Consts;
import com.zenrilix.citacoesbiblicas.inapp.PurchaseObserver;
import com.zenrilix.citacoesbiblicas.inapp.ResponseHandler;

/**
 * Offers six donation buttons. Purchases go through BillingService, and the results come back to
 * MyPurchaseObserver, which is registered with ResponseHandler.
 */
public class DonateFragment extends Fragment implements View.OnClickListener { 
	private static String TAG = "DonateFragment";
	private Button donateButton01;
	private Button donateButton02;
	private Button donateButton03;
	private Button donateButton04;
	private Button donateButton05;
	private Button donateButton06;
	private View mView;
	/**
	 * This field is static, so every instance shares it. newInstance sets it, and onCreateView
	 * then overwrites it with the hosting activity.
	 */
	private static Context mContext;
	
    private BillingService mBillingService;
    private Handler mHandler;
	private MyPurchaseObserver mMyPurchaseObserver;
    
    /**
     * This only logs the requested id. No dialog is displayed here.
     */
    public void showDialog(int id) {
        Log.d(TAG, this.getClass().getSimpleName() + ".showDialog(): id=" + id);
    }
    
    /* Create a new instance of DonateFragment and remember the given context.
     */
    public static Fragment newInstance(int index, Context context) {
    	Fragment f = new DonateFragment();
    	// The context is stored in the shared static field, so the last call wins for all
    	// instances.
    	mContext=context;
        return f;
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		// Replaces the context from newInstance with the hosting activity. The billing service and
		// the package lookup both use it.
		mContext = getActivity();
		Log.d(TAG, this.getClass().getSimpleName() + ".onCreateView()");
		mView = inflater.inflate(R.layout.donate, container, false);
        
        /**
         * Create handler for the Market purchases 
         */
        mHandler = new Handler();

        /**
         * Create an Observer to carry-out the purchase process
         */
        mMyPurchaseObserver = new MyPurchaseObserver(mHandler);
        // The context must be set before checkBillingSupported is called below.
        mBillingService = new BillingService();
        mBillingService.setContext(mContext);

        // Must run before enableButtons, because it assigns the button fields that enableButtons
        // dereferences.
        setupWidgets();
        // Buttons start disabled. Only onBillingSupported with supported=true and a type of null
        // or "inapp" enables them.
        enableButtons(false);
        
        /**
         * Assign the Observer to the ResponseHadler
         */
        ResponseHandler.register(mMyPurchaseObserver);

        // A false return only triggers the dialog request. The buttons stay disabled.
        if (!mBillingService.checkBillingSupported("inapp")) {
            showDialog(Global.DIALOG_BILLING_NOT_SUPPORTED_ID);
        } 

        return mView;
    }
	
	/**
	 * Returns true when a package with this name is installed. NameNotFoundException means it is
	 * absent. Needs mContext to be set first.
	 */
	private boolean appInstalledOrNot(String uri) { 
		PackageManager pm = mContext.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch(PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

    /**
     * WIDGET SETTINGS WHEN FRAGMENT IS CREATED
     */
    private void setupWidgets() {        
    	// Donate Button
    	donateButton01 = (Button)mView.findViewById(R.id.btnDonate01);
        donateButton01.setOnClickListener(this);
        
        donateButton02 = (Button)mView.findViewById(R.id.btnDonate02);
        donateButton02.setOnClickListener(this);

        donateButton03 = (Button)mView.findViewById(R.id.btnDonate03);
        donateButton03.setOnClickListener(this);
        
        donateButton04 = (Button)mView.findViewById(R.id.btnDonate04);
        donateButton04.setOnClickListener(this);
        
        donateButton05 = (Button)mView.findViewById(R.id.btnDonate05);
        donateButton05.setOnClickListener(this);
        
        donateButton06 = (Button)mView.findViewById(R.id.btnDonate06);
        donateButton06.setOnClickListener(this);
        
        TextView mTxtDonate = (TextView)mView.findViewById(R.id.txtDonate);
        mTxtDonate.setVisibility(View.VISIBLE);
        // Only the log line differs between the two branches. The text view stays visible either
        // way.
        if (appInstalledOrNot("com.zenrilix.citacoesbiblicasdonate")){
    		Log.d(TAG, this.getClass().getSimpleName() + ".setupWidgets(): setText: YES");
   		}
    	else{
    		Log.d(TAG, this.getClass().getSimpleName() + ".setupWidgets(): setText: NO");
    	}
    }
    
    /**
     * 
     * @param enabled To make the button active or inactive
     */
    private void enableButtons(boolean enabled) {
        donateButton01.setEnabled(enabled);
        donateButton02.setEnabled(enabled);
        donateButton03.setEnabled(enabled);
        donateButton04.setEnabled(enabled);
        donateButton05.setEnabled(enabled);
        donateButton06.setEnabled(enabled);
        if (enabled) {
        	donateButton01.getBackground().setColorFilter(new LightingColorFilter(0x000000,0x555555));
        	donateButton02.getBackground().setColorFilter(new LightingColorFilter(0x000000,0x555555));
        	donateButton03.getBackground().setColorFilter(new LightingColorFilter(0x000000,0x555555));
        	donateButton04.getBackground().setColorFilter(new LightingColorFilter(0x000000,0x555555));
        	donateButton05.getBackground().setColorFilter(new LightingColorFilter(0x000000,0x555555));
        	donateButton06.getBackground().setColorFilter(new LightingColorFilter(0x000000,0x555555));
        } else {
        	donateButton01.getBackground().setColorFilter(new LightingColorFilter(0x000000,0xAAAAAA));
        	donateButton02.getBackground().setColorFilter(new LightingColorFilter(0x000000,0xAAAAAA));
        	donateButton03.getBackground().setColorFilter(new LightingColorFilter(0x000000,0xAAAAAA));
        	donateButton04.getBackground().setColorFilter(new LightingColorFilter(0x000000,0xAAAAAA));
        	donateButton05.getBackground().setColorFilter(new LightingColorFilter(0x000000,0xAAAAAA));
        	donateButton06.getBackground().setColorFilter(new LightingColorFilter(0x000000,0xAAAAAA));
        }
    }

    /**
     * Actions when user press the DONATE button
     * @param v View to compare against Donate buttons
     */
    public void onClick(View v) {
    	// If v matches none of the six buttons, this placeholder stays and is still passed to
    	// requestPurchase.
    	String mSku = "SKU invalido";
        String mPayloadContents = null;
        // Matched by identity. Buttons 01 to 06 map to Global.sku1 to sku6 in that order.
        if (v == donateButton01)
            mSku = Global.sku1;
        else if (v == donateButton02)
            mSku = Global.sku2;
        else if (v == donateButton03)
            mSku = Global.sku3;
        else if (v == donateButton04)
            mSku = Global.sku4;
        else if (v == donateButton05)
            mSku = Global.sku5;
        else if (v == donateButton06)
            mSku = Global.sku6;
        Log.d(TAG, this.getClass().getSimpleName() + ".onClickView($ " + mSku + ")");

        // A false return only requests the dialog. The "purchase requested" line below is logged
        // in both cases.
        if (!mBillingService.requestPurchase(mSku, "inapp", mPayloadContents)) {
            Log.d(TAG, this.getClass().getSimpleName() + ".onClickView(DIALOG_BILLING_NOT_SUPPORTED_ID)");
        	showDialog(Global.DIALOG_BILLING_NOT_SUPPORTED_ID);
        } 
        Log.d(TAG, this.getClass().getSimpleName() + ".onClickView(): purchase requested");
    }    

    /**
     * This is the Observer to make the decisions about the purchase, based on the
     * callbacks from the ResponseHandler
     */
    private class MyPurchaseObserver extends PurchaseObserver {
        public MyPurchaseObserver(Handler handler) {
            // getActivity() is read at construction, so the fragment must be attached when this is
            // built.
            super(getActivity(), handler);
        }

        /**
         * Set the state of the donateButton to enable it if the billing is supported
         * @param supported Whether the billing is supported
         * @param type The item type the check was made for, may be null
         */
        @Override
        public void onBillingSupported(boolean supported, String type) {
            Log.i(TAG, this.getClass().getSimpleName() + ".onBillingSupported(): supported=" + supported + " type=" + type);
            // A null type is treated as "inapp". Any other type shows the subscriptions dialog and
            // leaves the buttons as they are.
            if (type != null && !type.equals("inapp")) {
            	showDialog(Global.DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID);
            } else {
	            if (supported) {
	                enableButtons(true);
	            } else {
	            	showDialog(Global.DIALOG_BILLING_NOT_SUPPORTED_ID);
	            }
            }
        }

        /**
         * Call back for when a purchase state has changed
         * @param purchaseState PURCHASED, REFUNDED, CANCELED
         * @param productId The product ID
         * @param quantity How many of the product
         * @param purchaseTime Precise time the purchase was taken
         * @param developerPayload Developer message that is sent back
         */
        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String productId,
                int quantity, long purchaseTime, String developerPayload) {
            // Only logs. No state changes for any purchase state.
            Log.i(TAG, this.getClass().getSimpleName() + ".onPurchaseStateChange(): itemId: " + productId + " " + purchaseState);
        }

        /**
         * Call back for Purchase response to this transaction
         * @param request The request sent to the service
         * @param responseCode Response type of the transaction, see cases
         */
        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
                Consts.ResponseCode responseCode) {
            Log.d(TAG, this.getClass().getSimpleName() + ".onRequestPurchaseResponse(): request.mProductId: " + 
                request.mProductId + ": " + responseCode);
            
            // Every outcome only logs, and the buttons stay enabled.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                Log.i(TAG, this.getClass().getSimpleName() + ".onRequestPurchaseResponse(): purchase was successfully sent to server");
            } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
                Log.i(TAG, this.getClass().getSimpleName() + ".onRequestPurchaseResponse(): user canceled purchase");
            } else {
                Log.i(TAG, this.getClass().getSimpleName() + ".onRequestPurchaseResponse(): purchase failed");
            }
        }

        /**
         * Call back to see if transaction is completed, success or fail
         * @param request The request sent to the service
         * @param responseCode Response type of the transaction, see cases
         */
        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                Consts.ResponseCode responseCode) {
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                Log.d(TAG, this.getClass().getSimpleName() + ".onRestoreTransactionsResponse(): completed RestoreTransactions request");
            } else {
                Log.d(TAG, this.getClass().getSimpleName() + ".onRestoreTransactionsResponse(): RestoreTransactions error: " + responseCode);
            }
        }
    }
}
