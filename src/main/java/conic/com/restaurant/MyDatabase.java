/*
 * Opens the bundled restaurants.db through SQLiteAssetHelper and runs read queries on its
 * Restaurants table. Each method returns a cursor already moved to its first row, which callers
 * rely on when they read columns without moving it. Closing the cursor is left to the caller.
 */
package conic.com.restaurant;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class MyDatabase extends SQLiteAssetHelper  {

    private static final String DATABASE_NAME = "restaurants.db";
    private static final int DATABASE_VERSION = 2;

    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
	public Cursor getRestaurants() {
	 SQLiteDatabase db = getReadableDatabase();

    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

    // rowid is aliased to _id, the column name the list adapter needs.
    String[] sqlSelect = {"rowid _id","Name","Type","latitude","longitude"};
    String sqlTables = "Restaurants";


    qb.setTables(sqlTables);
    // This is the first page only: a limit of "10" with _id ascending, which Load More then
    // continues from.
    Cursor c = qb.query(db, sqlSelect,null, null,
            null, null, "_id ASC", "10");

    c.moveToFirst();
    return c;
	}
	public Cursor getRestaurant(String id) {
		 SQLiteDatabase db = getReadableDatabase();

	    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
	    String[] sqlSelect = {"rowid _id","Name","Type","address","telephone","email","www","latitude","longitude","opening_hours","prices"};
	    String sqlTables = "Restaurants";
        // The id is bound as an argument rather than written into the SQL text.
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(id)};

	    qb.setTables(sqlTables);
	    Cursor c = qb.query(db, sqlSelect,selection, selectionArgs,
	            null, null, null);

	    c.moveToFirst();
	    return c;
	}
	public Cursor getSearchRestaurant(String id) {
		 SQLiteDatabase db = getReadableDatabase();

	    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
	    String[] sqlSelect = {"rowid _id","Name","Type","address","telephone","email","www","latitude","longitude","opening_hours","prices"};
	    String sqlTables = "Restaurants";
        String selection = "Name LIKE ?";
        // Substring match: typing "piz" gives the pattern "%piz%", and SQLite's LIKE ignores ASCII
        // case.
        String[] selectionArgs = {"%"+id+"%"};

	    qb.setTables(sqlTables);
	    Cursor c = qb.query(db, sqlSelect,selection, selectionArgs,
	            null, null, null);

	    c.moveToFirst();
	    return c;
	}
	public Cursor getLimitRestaurants(String limit, Integer offset) {
		 SQLiteDatabase db = getReadableDatabase();

	    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
	    String[] sqlSelect = {"rowid _id","Name","Type","address","telephone","email","www","latitude","longitude","opening_hours","prices"};
	    String sqlTables = "Restaurants";
	    qb.setTables(sqlTables);
	    // SQLite reads a LIMIT of "a,b" as offset a and count b. So offset 10 with limit "10"
	    // gives "10,10", the 11th to 20th rows by _id.
	    String limitString = offset.toString() +"," + limit;
	    Cursor c = qb.query(db, sqlSelect,null, null,
	            null, null, "_id ASC", limitString);

	    c.moveToFirst();
	    return c;
	}
	public Cursor CountAllRecords() {
		 SQLiteDatabase db = getReadableDatabase();

	    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

	    // Returns one row with one column holding the table's row count.
	    String[] sqlSelect = {"count(*)"};
	    String sqlTables = "Restaurants";


	    qb.setTables(sqlTables);
	    Cursor c = qb.query(db, sqlSelect,null, null,
	            null, null, null, null);

	    c.moveToFirst();
	    return c;
	}
}
