/*
 * Robolectric tests of DBAdapter. The first start seeds 127 built-in quotes stored as blobs. A
 * version 1 database is upgraded to version 2 without losing rows. Random draws return only ids
 * that are still in the table.
 */
package com.zenrilix.citacoesbiblicas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	@Test
	public void firstStartSeedsTheBuiltInQuotesAsUtf8() {
		ViewPagerActivity activity = AppHost.startApp();
		DBAdapter db = new DBAdapter(activity).open();
		// The built-in set holds 127 quotes; getCount and getAllEntries both report that number.
		assertEquals(127, db.getCount());
		assertEquals(127, db.getAllEntries());
		// Id 1 is the first seeded quote; getRandomEntry reads its text and getRandomEntryA its
		// author.
		assertEquals("O caminho do insensato é reto aos seus olhos; mas o que dá ouvidos ao conselho é sábio.",
				db.getRandomEntry(1));
		assertEquals("Provérbios 12:15", db.getRandomEntryA(1));
		assertEquals("Tiago 3:10", db.getRandomEntryA(127));
		Cursor c = db.db.rawQuery("SELECT typeof(Quote), Favorite FROM tblFrases WHERE _id = 2", null);
		c.moveToFirst();
		// The text is stored as bytes, so SQLite's typeof reports blob rather than text, and
		// seeded rows start unfavourited.
		assertEquals("blob", c.getString(0));
		assertEquals(0, c.getInt(1));
		c.close();
		db.close();

		// A second start does not seed again.
		AppHost.startApp();
		db.open();
		assertEquals(127, db.getCount());
		db.close();
	}

	@Test
	public void versionOneGainsTheSpanishColumnAndKeepsItsRows() {
		Context context = RuntimeEnvironment.getApplication();
		// Builds the old schema by hand, without the Spanish column, under the database name that
		// DBAdapter opens.
		SQLiteDatabase old = context.openOrCreateDatabase("Citacoes", 0, null);
		old.execSQL("create table tblFrases (_id integer primary key autoincrement, "
				+ "Quote text not null, Author text not null, Favorite int not null);");
		// Byte arrays bind as blobs, the same way DBAdapter stores its text.
		old.execSQL("INSERT INTO tblFrases (Quote, Author, Favorite) VALUES (?, ?, 1)",
				new Object[] { "Eu sou o pão da vida.".getBytes(), "João 6:48".getBytes() });
		old.setVersion(1);
		old.close();

		// Opening finds version 1 and upgrades it: the version becomes 2, the row keeps its
		// Favorite value of 1, and the new Spanish column is null.
		DBAdapter db = new DBAdapter(context).open();
		assertEquals(2, db.db.getVersion());
		Cursor c = db.db.rawQuery("SELECT Quote, Author, Favorite, Spanish FROM tblFrases", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Eu sou o pão da vida.", db.convertString(c.getBlob(0)));
		assertEquals(1, c.getInt(2));
		assertTrue(c.isNull(3));
		c.close();
		db.close();
	}

	@Test
	public void randomNumbersAreTheRowIds() {
		// The app is not started here, so the table holds only the rows this test inserts, ids 1
		// and 2.
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		db.insertQuote("Eu sou o pão da vida.", "João 6:48");
		db.insertQuote("Posso todas as coisas naquele que me fortalece.", "Filipenses 4:13");
		// Sized 3 so a draw of 0 can still be checked, while any id above 2 throws out of bounds
		// and fails the test.
		boolean[] seen = new boolean[3];
		for (int i = 0; i < 200; i++)
			seen[db.getRandomNumber()] = true;
		assertFalse(seen[0]);
		assertTrue(seen[1] && seen[2]);

		// After a deletion only the ids still in the table are drawn.
		db.insertQuote("Orai sem cessar.", "1 Tessalonicenses 5:17");
		// With only ids 2 and 3 left, 200 draws make it practically impossible to miss either one.
		db.deleteQuote(1);
		seen = new boolean[4];
		for (int i = 0; i < 200; i++)
			seen[db.getRandomNumber()] = true;
		assertFalse(seen[0] || seen[1]);
		assertTrue(seen[2] && seen[3]);
		db.close();
	}
}
