/*
 * SharedPreferences editor that stores every value as a string and defers all writes until commit.
 * It snapshots the storage when created and queues puts, removals and a clear flag in memory.
 * commitChanges hands one task to the storage that applies the clear, then the removals, then only
 * the values that differ from the snapshot.
 */
package app.eas.prefs;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Collects changes and writes them to the storage when committed.
 */
public class PrefsEditor implements SharedPreferences.Editor
{
    private PrefsStorage storage;
    private HashMap<String, String> pendingValues = new HashMap<String, String>();
    private ArrayList<String> pendingRemovals = new ArrayList<String>();
    private boolean clearRequested = false;
    /**
     * Snapshot taken at construction; commit compares against it, not against the storage's
     * current contents.
     */
    Map<String, String> originalValues = new HashMap<String, String>();

    protected PrefsEditor(PrefsStorage storage) {
        this.storage = storage;
        originalValues.putAll(storage.getAll());

    }

    public void commitChanges()
    {
        final Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                if (clearRequested)
                {
                    storage.clear();
                }

                for (String key : pendingRemovals)
                {
                    storage.remove(key);
                }

                Map<String, String> changes = new HashMap<String, String>();
                for (Map.Entry<String, String> entry : pendingValues.entrySet())
                {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    String origValue = originalValues.get(key);
                    // A value equal to the snapshot is skipped, so putting 'a'='1' when 'a' was
                    // already '1' writes nothing. The exception is a clear, or a key removed in
                    // this editor and put again, since the storage no longer holds that value.
                    if (clearRequested || pendingRemovals.contains(key) || !value.equals(origValue))
                    {
                        changes.put(key, value);
                    }
                }
                storage.writeAll(changes);
            }
        };

        storage.execute(task);
    }

    public void copyFrom(SharedPreferences preferences)
    {
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet())
        {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Entries with null keys or values are skipped, and the rest become strings through
            // concatenation, e.g. Integer 5 becomes '5'.
            if (key != null && value != null)
                pendingValues.put(key, ""+value);

        }
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value)
    {
        // A null string is treated as a removal of the key.
        if (value == null)
        {
            remove(key);
        }
        else
        {
            pendingValues.put(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values)
    {
        StringBuilder builder = new StringBuilder();
        // Each element is followed by ';', so {'x','y'} is stored as 'x;y;' in the set's iteration
        // order, and an empty set stores ''.
        for (String s : values) {
            builder.append(s);
            builder.append(";");
        }
        pendingValues.put(key,builder.toString());
        return this;
    }



    @Override
    public SharedPreferences.Editor putInt(String key, int value)
    {
        // Numbers and booleans are stored as their text, e.g. 42 as '42' and true as 'true'.
        pendingValues.put(key, ""+value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value)
    {
        pendingValues.put(key, ""+value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value)
    {
        pendingValues.put(key, ""+value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value)
    {
        pendingValues.put(key, ""+value);
        return this;
    }

    @Override
    public SharedPreferences.Editor remove(String key)
    {
        // Only queued. Removals are applied after a clear and before the writes, so a value put
        // earlier in this editor is dropped.
        pendingRemovals.add(key);
        pendingValues.remove(key);
        return this;
    }

    @Override
    public SharedPreferences.Editor clear()
    {
        clearRequested = true;
        return this;
    }

    @Override
    public boolean commit()
    {
        try
        {
            // Returns true once the task has been handed to the storage; it returns false only if
            // commitChanges throws, and the exception is swallowed.
            commitChanges();
            return true;
        }
        catch (Exception e)
        {
        }
        return false;
    }

    @Override
    public void apply()
    {
        // Same as commit, with the result dropped.
        commit();
    }

}
