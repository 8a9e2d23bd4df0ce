/*
 * Stores quick replies in one SQLite table and returns them as QuickReply objects sorted by the
 * order column. On creation the table is seeded with ten rows holding empty text, orders 0 to 9
 * and a resource-name string each. Any version change, up or down, drops and reseeds the table, so
 * user rows do not survive it. Each loadReplies call opens its own database and closes it before
 * returning.
 */
package app.quickreply.data;

import app.eas.crypto.IoUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyDbHelper extends SQLiteOpenHelper
{
    private static final String DB_NAME = "QuickResponse.db";
    private static final int DB_VERSION = 4;

    private static final String TBL_QUICK_RESPONSES = "t_quick_responses";

    private static final String COL_ID = "_id";

    private static final String COL_TEXT = "c_text";

    /**
     * Sort order of the responses. Lower numbers first.
     */
    private static final String COL_ORDER = "c_order";

    @Deprecated
    private static final String COL_TEXT_RES_ID = "c_text_res_id";
    private static final String COL_TEXT_RES_STR = "c_text_res_str";

    Context context;

    public QuickReplyDbHelper(Context context)
    {
        // A null cursor factory selects the framework's default cursors; DB_VERSION triggers
        // onUpgrade or onDowngrade when the stored version differs.
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public List<QuickReply> loadReplies()
    {
        List<QuickReply> replies = new ArrayList<>();

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            // A second helper opens the database; the finally block closes that database.
            QuickReplyDbHelper dbHelper = new QuickReplyDbHelper(context);
            db = dbHelper.getWritableDatabase();
            // All five columns are fetched, sorted by c_order ascending, with no filter or limit.
            cursor = db.query(TBL_QUICK_RESPONSES,
                          new String[] {COL_ID, COL_TEXT, COL_ORDER, COL_TEXT_RES_STR, COL_TEXT_RES_ID},
                          null,
                          null,
                          null,
                          null,
                          COL_ORDER);

            // False here means the table is empty; the empty list is returned and the finally
            // block still runs.
            if (cursor.moveToFirst())
            {
                QuickReply reply = readReply(cursor);
                replies.add(reply);
            }
            else
            {
                // No data, return empty
                return replies;
            }

            // Add the rest that are available.
            while (cursor.moveToNext())
            {
                QuickReply reply = readReply(cursor);
                replies.add(reply);
            }

            return replies;
        }
        finally
        {
            // Runs on every exit, including when query or readReply throws; db stays null if
            // opening failed, hence the check.
            IoUtils.close(cursor);
            if (db != null)
                db.close();
        }
    }

    /**
     * Columns are looked up by name, so getColumnIndexOrThrow throws IllegalArgumentException if
     * the projection lacks one.
     */
    private QuickReply readReply(Cursor cursor) {
        QuickReply reply = new QuickReply();

        reply.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COL_ID)));
        reply.setText(cursor.getString(cursor.getColumnIndexOrThrow(COL_TEXT)));
        reply.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow(COL_ORDER)));
        reply.setTextResStr(cursor.getString(cursor.getColumnIndexOrThrow(COL_TEXT_RES_STR)));
        reply.setTextResId(cursor.getInt(cursor.getColumnIndexOrThrow(COL_TEXT_RES_ID)));

        return reply;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The deprecated c_text_res_id column is still created because readReply reads it.
        String tblStmt = "CREATE TABLE " + TBL_QUICK_RESPONSES + " (" +
                COL_ID + " INTEGER PRIMARY KEY," +
                COL_TEXT + " TEXT," +
                COL_ORDER + " INTEGER," +
                COL_TEXT_RES_ID + " INTEGER," +
                COL_TEXT_RES_STR + " TEXT " +
                ")";

        db.execSQL(tblStmt);

        insertDefaults(db);
    }

    private void insertDefaults(SQLiteDatabase db) {
        String[] textResStrs = new String[]{
                "quick_reply_option_1",
                "quick_reply_option_2",
                "quick_reply_option_3",
                "quick_reply_option_4",
                "quick_reply_option_5",
                "quick_reply_option_6",
                "quick_reply_option_7",
                "quick_reply_option_8",
                "quick_reply_option_9",
                "quick_reply_option_10_v2"
        };

        // Order follows the array index: quick_reply_option_1 gets 0, quick_reply_option_10_v2
        // gets 9; SQLite assigns _id.
        for (int i = 0; i < textResStrs.length; i++)
        {
            ContentValues values = new ContentValues();
            values.put(COL_TEXT, "");
            values.put(COL_ORDER, i);
            values.put(COL_TEXT_RES_STR, textResStrs[i]);

            db.insert(TBL_QUICK_RESPONSES, null, values);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reusing the upgrade path means a downgrade wipes and reseeds the table instead of
        // failing.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // IF EXISTS avoids an error when the table is absent; all stored replies are lost before
        // onCreate reseeds.
        db.execSQL("DROP TABLE IF EXISTS " + TBL_QUICK_RESPONSES);
        onCreate(db);
    }
}
