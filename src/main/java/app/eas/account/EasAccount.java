/*
 * Account read from the shared preference storage by UUID. The constructor names the account after
 * its UUID, then loads encoded server URIs, identity fields and folder names from keys prefixed
 * with that name. The store URI is parsed with the EAS factory when the account is flagged as EAS,
 * and otherwise with the generic store and transport parsers.
 */
package app.eas.account;

import android.content.Context;
import android.content.SharedPreferences;

import app.eas.EasPlaceholderStore;
import app.eas.EasStoreFactory;
import app.eas.crypto.IoUtils;
import app.eas.prefs.AccountManager;

import com.mail.account.Account;
import com.mail.store.core.ServerInfo;
import com.mail.store.core.Store;
import com.mail.store.core.TransportFactory;

public class EasAccount extends Account
{

    private String description;
    private String displayName;
    private String emailAddress;

    private ServerInfo incomingStore;
    private ServerInfo outgoingStore;

    private EasPlaceholderStore fallbackStore = null;

    public EasAccount(String uuid, Context context)
    {
        super(uuid);

        // loadPreferences builds every key from name, so the name must be set before it runs.
        setName(uuid);

        loadPreferences(AccountManager.getInstance(context));
    }

    private synchronized void loadPreferences(AccountManager manager)
    {
        SharedPreferences prefs = manager.getPreferences();

        // URIs are stored encoded and pass through IoUtils.decode before they are parsed.
        setUri(IoUtils.decode(prefs.getString(name + ".storeUri", null)));
        setTransportUri(IoUtils.decode(prefs.getString(name + ".transportUri", null)));

        String domain = prefs.getString(name + ".domain", "");
        // The '.domain' preference, empty if unset, is handed to setAccessToken.
        setAccessToken(domain);

        description = prefs.getString(name + ".description", null);
        displayName = prefs.getString(name + ".name", "");
        emailAddress = prefs.getString(name + ".email", null);

        setInboxFolder(prefs.getString(name + ".inboxFolderName", "INBOX"));
        setDraftsFolder(prefs.getString(name + ".draftsFolderName", "Drafts"));
        setSentFolder(prefs.getString(name + ".sentFolderName", "Sent"));
        setTrashFolder(prefs.getString(name + ".trashFolderName", "Trash"));
        setArchiveFolder(prefs.getString(name + ".archiveFolderName", "Archive"));
        setSpamFolder(prefs.getString(name + ".spamFolderName", "Spam"));

        boolean isEasAccount = prefs.getBoolean(name + ".isEasAccount", false);

        String storeUri = getUri();
        String transportUri = getTransportUri();

        // Without a store URI both server infos stay null. EAS accounts get only an incoming
        // config, and outgoingStore stays null for them.
        if (storeUri != null) {
            if (isEasAccount)
            {
                incomingStore = EasStoreFactory.createStore(storeUri);
            }
            else {
                incomingStore = Store.parseStoreUri(storeUri);
                outgoingStore = TransportFactory.parseTransportUri(transportUri);
            }
        }

    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public ServerInfo getIncomingStore() {
        return incomingStore;
    }

    public ServerInfo getOutgoingStore() {
        return outgoingStore;
    }

    @Override
    public Store.StoreType getStoreType() {
        return super.getStoreType();
    }


}
