package com.tormetra.publiccode.noveltranscode.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The book database: one table mapping a book id to its id at the book service.
 */
public class BookDbHelper extends SQLiteOpenHelper {
    public static final String TABLE_BOOK = "book";
    public static final String COLUMN_BOOK_ID = "bookid";
    public static final String COLUMN_VIP_BOOK_ID = "vipbookid";

    private static BookDbHelper instance;

    private BookDbHelper(Context context) {
        super(context, "book.db", null, 1);
    }

    public static synchronized BookDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BookDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_BOOK + " (" + COLUMN_BOOK_ID + " TEXT PRIMARY KEY, " + COLUMN_VIP_BOOK_ID + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The writable database, or null when it cannot be opened.
     */
    public SQLiteDatabase getDatabase() {
        try {
            return getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
