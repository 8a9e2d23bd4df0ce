package app.eas.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import app.eas.EasStoreFactory;
import app.eas.account.EasAccount;
import app.eas.crypto.IoUtils;
import app.eas.crypto.StringEncoder;
import app.quickreply.data.QuickReply;
import app.quickreply.data.QuickReplyDbHelper;

import com.mail.store.core.ConnectionSecurity;
import com.mail.store.core.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each test is a new start of the app.
     */
    @Before
    public void newStart() {
        ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
    }

    /**
     * The earlier app's preferences: an IMAP account a1 and an EAS account a2.
     */
    public static void storeOldAccounts(Context context) {
        context.getSharedPreferences("AndroidMail.Main", Context.MODE_PRIVATE).edit()
                .putString("accountUuids", "a1,a2")
                .putString("a1.storeUri", StringEncoder.encode("imap+ssl+://user:secret@imap.test"))
                .putString("a1.transportUri", StringEncoder.encode("smtp+tls+://user:secret@smtp.test"))
                .putString("a1.name", "Ann")
                .putString("a1.email", "ann@x.test")
                .putString("a1.description", "Work")
                .putString("a1.sentFolderName", "Sent Items")
                .putString("a2.storeUri", StringEncoder.encode("ews+https://user:pw@eas.test/Microsoft-Server-ActiveSync"))
                .putBoolean("a2.isEasAccount", true)
                .putString("a2.domain", "token")
                .putInt("fontSize", 14)
                .commit();
    }

    @Test
    public void accountsComeFromTheOldPreferencesOnce() {
        storeOldAccounts(context);
        EasAccount[] accounts = AccountManager.getInstance(context).getAccounts();

        assertEquals(2, accounts.length);
        EasAccount imap = accounts[0];
        assertEquals("a1", imap.getName());
        assertEquals("Ann", imap.getDisplayName());
        assertEquals("Sent Items", imap.getSentFolder());
        assertEquals("IMAP", imap.getIncomingStore().protocol);
        assertEquals(ConnectionSecurity.STARTTLS_REQUIRED, imap.getOutgoingStore().security);
        assertEquals(Store.StoreType.IMAP, imap.getStoreType());
        assertEquals("secret", imap.getPassword());

        EasAccount eas = accounts[1];
        assertEquals("token", eas.getAccessToken());
        assertEquals("Microsoft-Server-ActiveSync", ((EasStoreFactory.EasStoreConfig) eas.getIncomingStore()).endpoint);
        assertNull(eas.getOutgoingStore());

        // The next start reads its own store and copies nothing again.
        context.getSharedPreferences("AndroidMail.Main", Context.MODE_PRIVATE).edit().putString("accountUuids", "a2").commit();
        newStart();
        assertEquals(2, AccountManager.getInstance(context).getAccounts().length);
    }

    @Test
    public void noAccountUuidsGiveNoAccounts() {
        assertEquals(0, AccountManager.getInstance(context).getAccounts().length);
    }

    @Test
    public void preferencesKeepEveryValueAsText() {
        SharedPreferences prefs = AccountManager.getInstance(context).getPreferences();
        prefs.edit()
                .putBoolean("flag", true)
                .putInt("count", 3)
                .putStringSet("set", new HashSet<>(Arrays.asList("a", "b")))
                .putString("gone", "x")
                .commit();
        prefs.edit().remove("gone").commit();

        assertTrue(prefs.getBoolean("flag", false));
        assertEquals("3", prefs.getString("count", null));
        assertEquals(3, prefs.getInt("count", 0));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), prefs.getStringSet("set", null));
        assertFalse(prefs.contains("gone"));

        // What is committed is in the database for the next start; clear keeps the editor's own values.
        prefs.edit().clear().putString("kept", "y").commit();
        newStart();
        SharedPreferences reopened = AccountManager.getInstance(context).getPreferences();
        assertEquals("y", reopened.getString("kept", null));
        assertEquals(1, reopened.getAll().size());
    }

    private List<String> replyNames() {
        List<String> names = new ArrayList<>();
        for (QuickReply reply : new QuickReplyDbHelper(context).loadReplies()) {
            assertEquals("", reply.getText());
            names.add(reply.getTextResStr());
        }
        return names;
    }

    @Test
    public void quickRepliesAreSeededAndReseededOnAnotherVersion() {
        List<String> defaults = Arrays.asList("quick_reply_option_1", "quick_reply_option_2", "quick_reply_option_3",
                "quick_reply_option_4", "quick_reply_option_5", "quick_reply_option_6", "quick_reply_option_7",
                "quick_reply_option_8", "quick_reply_option_9", "quick_reply_option_10_v2");
        assertEquals(defaults, replyNames());

        SQLiteDatabase db = context.openOrCreateDatabase("QuickResponse.db", Context.MODE_PRIVATE, null);
        db.execSQL("UPDATE t_quick_responses SET c_text = ?", new Object[] {"edited"});
        db.setVersion(3);
        db.close();
        assertEquals(defaults, replyNames());
    }

    @Test
    public void storedTextDecodesBack() {
        for (String text : new String[] {"imap://user:pw@h", "ünïcode ✓"}) {
            assertEquals(text, IoUtils.decode(StringEncoder.encode(text)));
        }
        assertNull(IoUtils.decode(null));
    }
}
