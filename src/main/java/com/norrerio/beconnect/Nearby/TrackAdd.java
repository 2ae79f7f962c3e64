/*
 * Stores offer interaction records in one SQLite table, TRACKADD, inside TRACKADD.DB. Each record
 * holds an offer id, a type, a caller number and a d_id. Both add methods insert the same four
 * columns, getalltrack reads every row into OfferTrackodel objects, getclickcount counts the rows
 * and deleteid removes one row by id. Each method opens the database itself and closes it before
 * returning.
 */
package com.norrerio.beconnect.Nearby;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class TrackAdd extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "TRACKADD";
    public static final String _ID = " _id";
    public static final String OFFERID = "offerid";
    public static final String TYPE = "type";
    public static final String FROMNO = "fromno";
    public static final String DID="d_id";


    static final String DB_NAME = "TRACKADD.DB";
    static final int DB_VERSION = 1;
    /**
     * Column order is _id, offerid, type, fromno, d_id. getalltrack reads SELECT * by position 0
     * to 4 and depends on this order.
     */
    private static final String CREATE_TABLE = "create table " + TABLE_NAME + "( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + OFFERID + " TEXT, " + TYPE
            + " TEXT, " + FROMNO + " TEXT, " +  DID
            +" TEXT);";


    public TrackAdd(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Upgrading drops the table and recreates it, so all stored rows are discarded.
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);
        onCreate(db);
    }

    public void addoffertrack(OfferTrackodel od)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(OFFERID,od.getOfferid());
        values.put(TYPE,od.getType());
        values.put(FROMNO,od.getCallfrom());
        values.put(DID,od.getDid());
        // The _id column is assigned automatically by AUTOINCREMENT, so the model's own id is not
        // written.
        db.insert(TABLE_NAME,null,values);
        db.close();

    }

    public void addClicktrack(OfferTrackodel od)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(OFFERID, od.getOfferid());
        values.put(TYPE, od.getType());
        values.put(FROMNO, od.getCallfrom());
        values.put(DID,od.getDid());
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    //To get all data from database
    public List<OfferTrackodel> getalltrack() {
        List<OfferTrackodel> tracks = new ArrayList<OfferTrackodel>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = " SELECT * FROM " + TABLE_NAME;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                OfferTrackodel track = new OfferTrackodel();
                // The integer _id is read as text and parsed back to an int.
                track.setId1(Integer.parseInt(cursor.getString(0)));
                track.setOfferid(cursor.getString(1));
                track.setType(cursor.getString(2));
                track.setCallfrom(cursor.getString(3));
                track.setDid(cursor.getString(4));
                tracks.add(track);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return tracks;
    }


    //To get count of rows

    public int getclickcount() {
        SQLiteDatabase db = this.getReadableDatabase();

        String countQuery = " SELECT * FROM " + TABLE_NAME;
        Cursor cursor = db.rawQuery(countQuery, null);
        // The count is the number of rows the cursor holds for a full-table select, so 0 means the
        // table is empty.
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    //Deletes the row with the given id

    public void deleteid(String ids){
        SQLiteDatabase db = this.getReadableDatabase();
        // Deletes the rows whose _id equals ids. The value is bound as a query argument rather
        // than pasted into the SQL.
        db.delete(TrackAdd.TABLE_NAME, TrackAdd._ID + " = ?",new String[]{ids});
        db.close();

        }
   }
