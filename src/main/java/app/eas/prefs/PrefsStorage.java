package app.eas.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.eas.crypto.IoUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's own SharedPreferences. Every value is kept as text in one table of an SQLite database
 * and read from a copy in memory. The version counts the commits written, so it is 0 on a new
 * store.
 */
public class PrefsStorage implements SharedPreferences
{
    private static final String DB_NAME = "preferences_storage";
    private static final String TABLE = "preferences_storage";
    private static final String COL_KEY = "primkey";
    private static final String COL_VALUE = "value";

    private final SQLiteDatabase db;
    private final Map<String, String> values = new ConcurrentHashMap<String, String>();

    private PrefsStorage(Context context)
    {
        db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COL_KEY + " TEXT PRIMARY KEY, " + COL_VALUE + " TEXT)");
        Cursor cursor = db.query(TABLE, new String[] {COL_KEY, COL_VALUE}, null, null, null, null, null);
        try
        {
            while (cursor.moveToNext())
            {
                values.put(cursor.getString(0), cursor.getString(1));
            }
        }
        finally
        {
            IoUtils.close(cursor);
        }
    }

    public static PrefsStorage open(Context context)
    {
        return new PrefsStorage(context);
    }

    public int getVersion()
    {
        return db.getVersion();
    }

    public PrefsEditor createEditor()
    {
        return new PrefsEditor(this);
    }

    /**
     * Runs the editor's task at once, in one transaction that also counts the commit.
     */
    void execute(Runnable task)
    {
        db.beginTransaction();
        try
        {
            task.run();
            db.setVersion(db.getVersion() + 1);
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    void clear()
    {
        db.delete(TABLE, null, null);
        values.clear();
    }

    void remove(String key)
    {
        db.delete(TABLE, COL_KEY + " = ?", new String[] {key});
        values.remove(key);
    }

    void writeAll(Map<String, String> changes)
    {
        for (Map.Entry<String, String> entry : changes.entrySet())
        {
            ContentValues row = new ContentValues();
            row.put(COL_KEY, entry.getKey());
            row.put(COL_VALUE, entry.getValue());
            db.insertWithOnConflict(TABLE, null, row, SQLiteDatabase.CONFLICT_REPLACE);
        }
        values.putAll(changes);
    }

    @Override
    public Map<String, String> getAll()
    {
        return new HashMap<String, String>(values);
    }

    @Override
    public String getString(String key, String defValue)
    {
        String value = values.get(key);
        return value != null ? value : defValue;
    }

    /**
     * Reads the "a;b;" form that PrefsEditor.putStringSet writes.
     */
    @Override
    public Set<String> getStringSet(String key, Set<String> defValues)
    {
        String value = values.get(key);
        if (value == null)
        {
            return defValues;
        }
        Set<String> items = new HashSet<String>();
        for (String item : value.split(";"))
        {
            if (!item.isEmpty()) items.add(item);
        }
        return items;
    }

    @Override
    public int getInt(String key, int defValue)
    {
        String value = values.get(key);
        return value != null ? Integer.parseInt(value) : defValue;
    }

    @Override
    public long getLong(String key, long defValue)
    {
        String value = values.get(key);
        return value != null ? Long.parseLong(value) : defValue;
    }

    @Override
    public float getFloat(String key, float defValue)
    {
        String value = values.get(key);
        return value != null ? Float.parseFloat(value) : defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue)
    {
        String value = values.get(key);
        return value != null ? Boolean.parseBoolean(value) : defValue;
    }

    @Override
    public boolean contains(String key)
    {
        return values.containsKey(key);
    }

    @Override
    public Editor edit()
    {
        return createEditor();
    }

    /**
     * Changes are not announced to listeners.
     */
    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
    {
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
    {
    }
}
