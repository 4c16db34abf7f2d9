/*
 * Reads the book table that BookDbHelper creates, using a database the caller opens and passes in.
 */
package com.tormetra.publiccode.noveltranscode.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BookDao {
    private final SQLiteDatabase database;

    public BookDao(SQLiteDatabase database, Context context) {
        this.database = database;
    }

    /**
     * The book service's id stored for this book, or null when none is stored.
     */
    public String findBookId(String bookId) {
        try (Cursor cursor = database.query(BookDbHelper.TABLE_BOOK, new String[]{BookDbHelper.COLUMN_VIP_BOOK_ID},
                BookDbHelper.COLUMN_BOOK_ID + " = ?", new String[]{bookId}, null, null, null)) {
            // bookid is the table's primary key, so at most one row matches; the cursor is closed
            // when the try block exits.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
