package mainw.wmain.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import app.eas.prefs.AccountManager;
import app.eas.crypto.StringEncoder;
import app.eas.prefs.AccountsTest;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MigrationModuleTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void newStart(){
		ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
	}

	private MigrationModule module(){
		return (MigrationModule) new MigrationReactPackage().createNativeModules(new ReactApplicationContext(context)).get(0);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void migrationDataIsGivenOnceThenNull(){
		AccountsTest.storeOldAccounts(context);
		context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
				.putString("theme", "dark")
				.putStringSet("tabs", Collections.singleton("inbox"))
				.commit();
		MigrationModule module = module();

		Map<String, Object> data = module.getConstants();
		List<Map<String, Object>> accounts = (List<Map<String, Object>>) data.get("accounts");
		assertEquals(2, accounts.size());
		Map<String, Object> imap = accounts.get(0);
		assertEquals("a1", imap.get("uuid"));
		assertEquals("Ann", imap.get("name"));
		assertEquals("ann@x.test", imap.get("email"));
		assertEquals("Work", imap.get("description"));
		assertEquals("Sent Items", imap.get("sentFolder"));
		assertEquals("INBOX", imap.get("inboxFolder"));
		Map<String, Object> incoming = (Map<String, Object>) imap.get("incoming");
		assertEquals("imap.test", incoming.get("host"));
		assertEquals(993, incoming.get("port"));
		assertEquals("SSL_TLS_REQUIRED", incoming.get("security"));
		assertEquals("secret", incoming.get("password"));
		assertEquals("SMTP", ((Map<String, Object>) imap.get("outgoing")).get("protocol"));

		Map<String, Object> eas = accounts.get(1);
		assertEquals("token", eas.get("accessToken"));
		assertEquals("Microsoft-Server-ActiveSync", ((Map<String, Object>) eas.get("incoming")).get("endpoint"));
		assertNull(eas.get("outgoing"));
		assertNull(eas.get("description"));

		Map<String, Object> config = new HashMap<>();
		config.put("accountUuids", "a1,a2");
		config.put("fontSize", "14");
		assertEquals(config, data.get("config"));

		Map<String, Object> settings = new HashMap<>();
		settings.put("theme", "dark");
		settings.put("tabs", Collections.singletonList("inbox"));
		assertEquals(settings, data.get("settings"));

		assertNull(module.getConstants());
	}

	@Test
	public void dataThatFailsToLoadIsGivenOnceItLoads(){
		context.getSharedPreferences("AndroidMail.Main", Context.MODE_PRIVATE).edit()
				.putString("accountUuids", "n1")
				.putString("n1.storeUri", StringEncoder.encode("nntp://news.test"))
				.commit();
		MigrationModule module = module();
		assertThrows(IllegalArgumentException.class, module::getConstants);

		AccountManager.getInstance(context).getPreferences().edit().remove("accountUuids").commit();
		assertEquals(Collections.emptyList(), module.getConstants().get("accounts"));
		assertNull(module.getConstants());
	}

	@Test
	public void noStoredAccountsGiveAnEmptyList(){
		assertEquals(Collections.emptyList(), module().getConstants().get("accounts"));
	}
}
