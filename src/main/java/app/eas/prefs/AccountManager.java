/*
 * Process-wide holder of the preference storage and the account list. getInstance builds the
 * manager once on the application context. Its constructor opens the storage and, when the storage
 * reports version 0, queues a copy of the "AndroidMail.Main" preferences and commits it.
 * getAccounts loads accounts lazily from the comma-separated 'accountUuids' preference, and each
 * EasAccount in turn calls getInstance to read its own keys from the same storage.
 */
package app.eas.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.eas.account.EasAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the accounts listed in the preferences and gives access to the shared preference storage.
 */
public class AccountManager
{
    private static final EasAccount[] EMPTY_ACCOUNTS = new EasAccount[0];
    private static AccountManager instance = null;
    private PrefsStorage storage = null;
    private Context context = null;
    private List<EasAccount> accountList = null;
    private Map<String, EasAccount> accountsByUuid = null;
    private Map<Integer, EasAccount> accountsById = null;
    private Map<String, Integer> accountIdsByUuid = null;
    private List<EasAccount> accountsOrdered = null;
    private Map<String, EasAccount> accountsByEmail = null;

    private Map<String, String> stringSettings = null;
    private Map<String, String> stringDefaults = null;

    private int defaultAccountIndex = -1;

    /**
     * Return or create and return the single instance, built on the application context.
     */
    public synchronized static AccountManager getInstance(Context context)
    {
        if (instance == null)
        {
            // Only the application context is kept, so the singleton does not hold on to a
            // short-lived context.
            context = context.getApplicationContext();
            instance = new AccountManager(context);
        }
        return instance;
    }

    /**
     * Opens the storage and, on first use, copies the "AndroidMail.Main" preferences into it.
     */
    private AccountManager(Context context)
    {
        storage = PrefsStorage.open(context);
        this.context = context;
        if (storage.getVersion() == 0)
        {
            PrefsEditor edit = storage.createEditor();
            edit.copyFrom(context.getSharedPreferences("AndroidMail.Main", Context.MODE_PRIVATE));
            edit.commit();
        }
    }

    public synchronized EasAccount[] getAccounts()
    {
        // Accounts are loaded on the first call only; later calls reuse the cached list until
        // loadAccounts runs again.
        if (accountsByUuid == null) loadAccounts();

        EasAccount[] result = null;
        try {
            // Passing the shared zero-length array lets toArray allocate a correctly sized one;
            // with no accounts the empty array itself comes back.
            result = accountsOrdered.toArray(EMPTY_ACCOUNTS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public synchronized void loadAccounts()
    {

        // Every cache is replaced, so a reload drops previously built accounts; only
        // accountsByUuid and accountsOrdered are filled below.
        accountsByUuid = new HashMap<String, EasAccount>();
        accountsById = new HashMap<Integer, EasAccount>();
        accountIdsByUuid = new HashMap<String, Integer>();
        accountsOrdered = new LinkedList<EasAccount>();
        accountsByEmail = new HashMap<String, EasAccount>();

        stringSettings = new HashMap<String, String>();
        stringDefaults = new HashMap<String, String>();
        accountList = new ArrayList<EasAccount>();

        SharedPreferences prefs = getPreferences();
        String accountUuids = prefs.getString("accountUuids", null);
        if (accountUuids != null && accountUuids.length() != 0)
        {
            // Order follows the stored list, so 'a,b' gives accounts a then b. A missing or empty
            // value leaves the lists empty. A repeated UUID builds a second account that replaces
            // the first in the map but appears twice in the ordered list.
            for (String accountUuid : accountUuids.split(","))
            {
                EasAccount account = new EasAccount(accountUuid, context);
                accountsByUuid.put(accountUuid, account);
                accountsOrdered.add(account);
            }
        }

    }

    /**
     * Retrieve the effective SharedPreferences
     */
    public SharedPreferences getPreferences()
    {
        return storage;
    }
}
