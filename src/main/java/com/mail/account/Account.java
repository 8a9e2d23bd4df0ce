/*
 * Holds one mail account's settings: folder names, the incoming and transport URIs, the email
 * address, an access token and a Store that is created on first use. The password and refresh
 * token have no fields of their own; each call parses them from the user-info part of the incoming
 * URI. That part is split on colons, and a leading auth type name shifts the position of every
 * later field by one. The constructor seeds default folder names and records each one in a
 * discovery map, paired with a default-unknown discovery command. The setters for folders, URIs
 * and email are synchronized on the instance, while the getters and getStore are not.
 */
package com.mail.account;

import android.text.TextUtils;

import com.mail.log.Logger;
import com.mail.store.ErrorReporter;
import com.mail.store.core.Store;
import com.mail.store.core.StoreException;
import com.mail.imap.ImapStore;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Account holds the settings for a single account.
 */
public class Account {

    protected final Object                lock         = new Object();
    protected static final String[]       NETWORK_TYPES = { "WIFI", "MOBILE", "OTHER" };
    private String                        inboxFolder, draftsFolder, sentFolder, trashFolder, archiveFolder, spamFolder;
    private String                        uri, transportUri;
    private String                        email;
    private String                        expungePolicy    = "EXPUNGE_IMMEDIATELY";

    private int                           retryLimit       = 0;
    private int                           retryCount       = 0;
    // Store is created on first use and cached
    private Store store              = null;

    /**
     * Any exception from creating or querying the store yields IMAP, so this method never throws.
     */
    public Store.StoreType getStoreType() {
        Store.StoreType storeType = Store.StoreType.IMAP;
        try {
            storeType = getStore().getStoreType();
        } catch (Exception e) {
            // fall back to IMAP
        }

        return storeType;
    }
    protected String                      name;
    private String                        accessToken;
    protected final Map<String, Boolean>  capabilities     = new ConcurrentHashMap<String, Boolean>();

    public Account(String name) {
        this.name = name;
        inboxFolder = "INBOX";
        draftsFolder = "Drafts";
        sentFolder = "Sent";
        trashFolder = "Trash";
        archiveFolder = "Archive";
        spamFolder = "Spam";
        expungePolicy = "EXPUNGE_IMMEDIATELY";

        // The map must exist before the calls below, because putDiscoveryValue silently does
        // nothing while it is null.
        discoveryValues = new HashMap<String, String>();
        putDiscoveryValue("drafts_folder_discovered_value", draftsFolder);
        putDiscoveryValue("drafts_folder_discover_command", DISCOVER_COMMAND_DEFAULT_UNKNOWN);
        putDiscoveryValue("trash_folder_discovered_value", trashFolder);
        putDiscoveryValue("trash_folder_discover_command", DISCOVER_COMMAND_DEFAULT_UNKNOWN);
        putDiscoveryValue("archive_folder_discovered_value", archiveFolder);
        putDiscoveryValue("archive_folder_discover_command", DISCOVER_COMMAND_DEFAULT_UNKNOWN);
        putDiscoveryValue("sent_folder_discovered_value", sentFolder);
        putDiscoveryValue("sent_folder_discover_command", DISCOVER_COMMAND_DEFAULT_UNKNOWN);
        putDiscoveryValue("spam_folder_discovered_value", spamFolder);
        putDiscoveryValue("spam_folder_discover_command", DISCOVER_COMMAND_DEFAULT_UNKNOWN);
    }

    private Map<String, String>           discoveryValues;
    private static final String           DISCOVER_COMMAND_DEFAULT_UNKNOWN = "Default unknown provider special folder name";


    /**
     * @return whether the given name is the name of an auth type
     */
    public static boolean isAuthType(String authTypeName) {
        // The match is an exact, case-sensitive comparison with an enum constant name; a null name
        // matches nothing and returns false.
        for (ImapStore.AuthType authType : ImapStore.AuthType.values()) {
            if (authType.name().equals(authTypeName)) {
                return true;
            }
        }
        return false;
    }

    public void putDiscoveryValue(String name, String value) {
        // A null name or value is dropped instead of being stored.
        if (name == null || value == null) {
            return;
        }
        if (discoveryValues != null) {
            discoveryValues.put(name, value);
        }
    }

    /**
     * The password is the second colon-separated field, or the third when the first field is an
     * auth type name. For example "user:p%40ss" yields "p@ss", and "OAUTH:user:pw" yields "pw". An
     * empty URI or a missing field gives "".
     */
    public String getPassword() {
        String password;
        if (TextUtils.isEmpty(uri)) {
            return "";
        } else {
            // The raw, still-encoded user info is split so that an encoded colon inside a value
            // does not create an extra field; decoding happens only after a field is picked.
            String[] split = URI.create(uri).getRawUserInfo().split(":");
            password = "";
            int index = 1;
            if (isAuthType(split[0])) {
                index = 2;
            }
            if (split.length > index) {
                password = split[index];
            }
            try {
                password = URLDecoder.decode(password, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.log("blue", "Failed decoding password", e);
            } catch (Exception e) {
                ErrorReporter.INSTANCE.report(new Exception("Failed decoding password/access token", e));
            }
            return password;
        }
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    /**
     * The refresh token is the third field, for example "rt" from "user:pw:rt". After an OAUTH
     * prefix it is the fourth field, as in "OAUTH:user:pw:rt". Any other auth type prefix returns
     * null, which differs from the "" given for an empty URI or a missing field.
     */
    public String getRefreshToken() {
        String refreshToken;
        if (TextUtils.isEmpty(uri)) {
            return "";
        } else {
            String[] split = URI.create(uri).getRawUserInfo().split(":");
            int index = 2;
            String authTypeOrName = split[0];
            if (isAuthType(authTypeOrName)) {
                if (!authTypeOrName.equals(ImapStore.AuthType.OAUTH.name())) {
                    return null;
                }
                index = 3;
            }
            refreshToken = "";
            if (split.length > index) {
                refreshToken = split[index];
            }
            try {
                refreshToken = URLDecoder.decode(refreshToken, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.log("blue", "Failed decoding refresh token", e);
            } catch (Exception e) {
                ErrorReporter.INSTANCE.report(new Exception("Failed decoding refresh token", e));
            }
            return refreshToken;
        }

    }
    protected void setName(String name) {
        this.name = name;
    }

    /**
     * @return returns null if not stored
     */
    public String getAccessToken() {
        // This is only what setAccessToken stored; unlike the password, it is never read from the
        // URI.
        return accessToken;
    }

    protected void setInboxFolder(String inboxFolder) {
        this.inboxFolder = inboxFolder;
    }

    /**
     * The store is built once from this account and then reused. If creation throws, nothing is
     * cached and the next call tries again.
     */
    public Store getStore() throws StoreException {
        if (store == null) {
            store = Store.getStore(this);
        }
        return store;
    }

    public synchronized void setDraftsFolder(String draftsFolder) {
        this.draftsFolder = draftsFolder;
    }

    public String getName() {
        return name;
    }

    public synchronized void setSentFolder(String sentFolder) {
        this.sentFolder = sentFolder;
    }

    public String getUri() {
        return uri;
    }

    public synchronized void setTrashFolder(String trashFolder) {
        this.trashFolder = trashFolder;
    }

    public String getEmail() {
        return email;
    }

    public String getInboxFolder() {
        return inboxFolder;
    }

    public String getDraftsFolder() {
        return draftsFolder;
    }

    public String getSentFolder() {
        return sentFolder;
    }

    public String getTrashFolder() {
        return trashFolder;
    }

    public String getArchiveFolder() {
        return archiveFolder;
    }

    public String getSpamFolder() {
        return spamFolder;
    }

    public synchronized void setArchiveFolder(String archiveFolder) {
        this.archiveFolder = archiveFolder;
    }

    public synchronized void setSpamFolder(String spamFolder) {
        this.spamFolder = spamFolder;
    }

    /**
     * A new URI changes what getPassword and getRefreshToken return on their next call, but it
     * does not replace a store that is already cached.
     */
    public synchronized void setUri(String uri) {
        this.uri = uri;
    }

    public String getTransportUri() {
        return transportUri;
    }

    public synchronized void setTransportUri(String transportUri) {
        this.transportUri = transportUri;
    }

    public synchronized void setEmail(String email) {
        this.email = email;
    }
}
