package app.eas;

import android.content.Context;

import app.eas.account.EasAccount;
import app.eas.prefs.AccountManager;

import com.mail.imap.EwsStore;
import com.mail.store.core.ServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Exports what the earlier app stored, for the migration to JavaScript. Every value is a map, a
 * list, a string, a number, a boolean or null, as React Native's constants need.
 */
public class AppEasUtils {

    /**
     * One map per account, in the order of AccountManager.getAccounts().
     */
    public static List<Map<String, Object>> exportAccounts(Context context) {
        List<Map<String, Object>> accounts = new ArrayList<>();
        for (EasAccount account : AccountManager.getInstance(context).getAccounts()) {
            Map<String, Object> values = new HashMap<>();
            values.put("uuid", account.getName());
            values.put("description", account.getDescription());
            values.put("name", account.getDisplayName());
            values.put("email", account.getEmailAddress());
            values.put("accessToken", account.getAccessToken());
            values.put("inboxFolder", account.getInboxFolder());
            values.put("draftsFolder", account.getDraftsFolder());
            values.put("sentFolder", account.getSentFolder());
            values.put("trashFolder", account.getTrashFolder());
            values.put("archiveFolder", account.getArchiveFolder());
            values.put("spamFolder", account.getSpamFolder());
            values.put("incoming", exportServer(account.getIncomingStore()));
            values.put("outgoing", exportServer(account.getOutgoingStore()));
            accounts.add(values);
        }
        return accounts;
    }

    private static Map<String, Object> exportServer(ServerInfo server) {
        if (server == null) return null;

        Map<String, Object> values = new HashMap<>();
        values.put("protocol", server.protocol);
        values.put("host", server.host);
        values.put("port", server.port);
        values.put("security", server.security.name());
        values.put("authMethod", server.authMethod);
        values.put("username", server.username);
        values.put("password", server.password);
        values.put("path", server.path);
        // EAS and EWS servers also carry the endpoint taken from the URI path.
        if (server instanceof EasStoreFactory.EasStoreConfig) {
            values.put("endpoint", ((EasStoreFactory.EasStoreConfig) server).endpoint);
        } else if (server instanceof EwsStore.EwsServerInfo) {
            values.put("endpoint", ((EwsStore.EwsServerInfo) server).endpoint);
        }
        return values;
    }

    /**
     * The account preferences that belong to no account: keys that don't start with an account's
     * uuid and a dot.
     */
    public static Map<String, Object> exportConfig(Context context) {
        AccountManager manager = AccountManager.getInstance(context);
        List<String> accountPrefixes = new ArrayList<>();
        for (EasAccount account : manager.getAccounts()) {
            accountPrefixes.add(account.getName() + ".");
        }

        Map<String, Object> config = new HashMap<>();
        for (Map.Entry<String, ?> entry : manager.getPreferences().getAll().entrySet()) {
            boolean ofAccount = false;
            for (String prefix : accountPrefixes) {
                ofAccount |= entry.getKey().startsWith(prefix);
            }
            if (!ofAccount) {
                config.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return config;
    }

    /**
     * The app's default SharedPreferences; a string set becomes a list.
     */
    public static Map<String, Object> exportSettings(Context context) {
        Map<String, ?> stored = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).getAll();
        Map<String, Object> settings = new HashMap<>();
        for (Map.Entry<String, ?> entry : stored.entrySet()) {
            Object value = entry.getValue();
            settings.put(entry.getKey(), value instanceof Set ? new ArrayList<Object>((Set<?>) value) : value);
        }
        return settings;
    }
}
