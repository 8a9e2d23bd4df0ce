package mainw.wmain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.JalsaVia.crash_analytics.CrashAnalyticsModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import mainw.wmain.migration.MigrationModule;
import mainw.wmain.utils.ui.UiUtilsModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does React Native's part for MainApplication, which Robolectric starts from the manifest: it
 * makes each package's modules on a React context and calls them as JavaScript would. React
 * Native's JS engine and native bridge can't run on a JVM. This is an example, not a test: it
 * prints what comes back and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void run() throws Exception {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		ReactApplicationContext reactContext = new ReactApplicationContext(app);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		reactContext.onHostResume(activity);

		Map<String, NativeModule> modules = new HashMap<>();
		for(ReactPackage reactPackage : app.getPackages()){
			for(NativeModule module : reactPackage.createNativeModules(reactContext)){
				System.out.println("module: " + module.getName());
				modules.put(module.getName(), module);
			}
		}

		MigrationModule migration = (MigrationModule) modules.get("MigrationModule");
		System.out.println("migration data: " + migration.getConstants());
		System.out.println("migration data again: " + migration.getConstants());

		((UiUtilsModule) modules.get("UiUtilsModule")).changeAppNavigationBar("#FFFFFF");
		shadowOf(Looper.getMainLooper()).idle();
		System.out.printf("navigation bar colour: #%08X%n", activity.getWindow().getNavigationBarColor());

		CrashAnalyticsModule crashAnalytics = (CrashAnalyticsModule) modules.get("CrashAnalyticsModule");
		crashAnalytics.saveDataToSharedPrefs(JavaOnlyMap.of("build", "17435.1", "channel", "example"));
		System.out.println("analytics data: " + app.getSharedPreferences("analytics_data", 0).getAll());
		crashAnalytics.saveJsError("example error");
		File report = new File(app.getFilesDir(), "reports/crash_reports.txt");
		System.out.println("crash report kept for the next start: " + new String(Files.readAllBytes(report.toPath())));
	}
}
