package mainw.wmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mainw.wmain.utils.share_email.ShareEmailUtils;
import mainw.wmain.utils.share_email.ShareMailReactPackage;
import mainw.wmain.utils.ui.UiUtilsModule;
import mainw.wmain.utils.ui.UiUtilsReactPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeModulesTest {

	private final ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());

	@Test
	public void shareMailPackageHandsOutTheModuleItMade(){
		ShareMailReactPackage sharePackage = new ShareMailReactPackage();
		List<NativeModule> shareModules = sharePackage.createNativeModules(reactContext);
		assertSame(sharePackage.getModule(), shareModules.get(0));
	}

	@Test
	public void navigationBarTakesTheColourAndMatchingButtons(){
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		reactContext.onHostResume(activity);
		UiUtilsModule module = (UiUtilsModule) new UiUtilsReactPackage().createNativeModules(reactContext).get(0);
		View decor = activity.getWindow().getDecorView();

		module.changeAppNavigationBar("#FFFFFF");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.WHITE, activity.getWindow().getNavigationBarColor());
		assertEquals(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

		module.changeAppNavigationBar("#101010");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.parseColor("#101010"), activity.getWindow().getNavigationBarColor());
		assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

		module.changeAppNavigationBar("not-a-colour");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.parseColor("#101010"), activity.getWindow().getNavigationBarColor());
	}

	@Test
	public void mailtoParametersIgnoreTheKeysCase(){
		ShareEmailUtils.UriQueryParams params = new ShareEmailUtils.UriQueryParams(
				Uri.parse("https://x.test/share?CC=a@x.test&cc=b@x.test&subject=Hi"));
		List<String> cc = params.getParameterValues("cc");
		Collections.sort(cc);
		assertEquals(Arrays.asList("a@x.test", "b@x.test"), cc);
		assertEquals(Collections.emptyList(), params.getParameterValues("bcc"));
	}
}
