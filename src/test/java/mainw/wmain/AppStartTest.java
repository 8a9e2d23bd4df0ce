package mainw.wmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void theHostCreatesEveryPackagesModules(){
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		ReactApplicationContext reactContext = new ReactApplicationContext(app);
		List<String> names = new ArrayList<>();
		for(ReactPackage reactPackage : app.getPackages()){
			for(NativeModule module : reactPackage.createNativeModules(reactContext)){
				names.add(module.getName());
			}
		}
		assertEquals(Arrays.asList("ReactNativeExceptionHandler", "MigrationModule", "UiUtilsModule",
				"ShareMailModule", "BatteryManagerModule", "CrashAnalyticsModule"), names);
	}
}
