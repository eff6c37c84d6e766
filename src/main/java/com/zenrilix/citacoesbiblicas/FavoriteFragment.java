/*
 * Shows the favourite quotes as a list page, rebuilt from the database when the view is created,
 * after a removal and whenever the favourites-list broadcast arrives. A tap stores the row's
 * position in Global.favID and opens SingleFavActivity, which relies on fillList keeping the same
 * order. A long press passes the position to unFavQuote and rebuilds the list. Every database
 * access opens the adapter and closes it straight after.
 */
package com.zenrilix.citacoesbiblicas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenrilix.support.ZenriLix;

/**
 * Lists the favourites in SingleFavActivity's order. A tap opens one, a long press removes it.
 */
public class FavoriteFragment extends Fragment
{
	private static final String mTAG = Global.TAG + ".FAVFRA";

	private static Context mContext;
	ZenriLix de;
	DBAdapter db;
	private View mView;
	private ListView favList;
	private ArrayAdapter<String> AdapterFavorites;

	public static Fragment newInstance(int position, Context context)
	{
		Fragment f = new FavoriteFragment();
		// onCreateView replaces this context with the hosting activity before it is used.
		mContext = context;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mContext = getActivity();
		Log.d(mTAG, "onCreateView()");

		mView = inflater.inflate(R.layout.favorites, container, false);
		de = new ZenriLix(mContext, Global.debug_onoff);
		db = new DBAdapter(mContext);

		IntentFilter filter = new IntentFilter(Global.ACTION_FAVORITESLIST);
		// Registered here and unregistered in onDestroy, so broadcasts refresh the list while the
		// fragment lives.
		getActivity().registerReceiver(mReceiver, filter);

		AdapterFavorites = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1);
		favList = (ListView) mView.findViewById(R.id.favList);
		favList.setAdapter(AdapterFavorites);
		favList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// SingleFavActivity gets the list position, not the row id, so both sides must
				// sort the favourites by Quote in the same way.
				Global.favID = position;
				startActivity(new Intent(mContext, SingleFavActivity.class));
			}
		});
		favList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				db.open();
				// Passes the list position; the list is read again right after, so positions are
				// recomputed before the next tap.
				db.unFavQuote(position);
				db.close();
				fillList();
				de.printff("Citação removida das favoritas");
				return true;
			}
		});
		fillList();
		return mView;
	}

	/**
	 * Reads the favourites with the same query and order as SingleFavActivity.
	 */
	private void fillList()
	{
		AdapterFavorites.clear();
		db.open();
		Cursor mCursor = db.db.rawQuery(
				"SELECT _id, Quote, Author FROM tblFrases WHERE Favorite=1 ORDER BY Quote", null);
		while (mCursor.moveToNext()) {
			// Columns 1 and 2 are the Quote and Author blobs; a row reads, for example, ''Orai sem
			// cessar.'' then a new line and -1 Tessalonicenses 5:17.
			AdapterFavorites.add("''" + db.convertString(mCursor.getBlob(1)) + "''\n-"
					+ db.convertString(mCursor.getBlob(2)));
		}
		mCursor.close();
		db.close();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context c, Intent i)
		{
			// The filter registered in onCreateView admits only this action; any other intent is
			// ignored.
			if (i.getAction().equals(Global.ACTION_FAVORITESLIST))
				fillList();
		}
	};
}
