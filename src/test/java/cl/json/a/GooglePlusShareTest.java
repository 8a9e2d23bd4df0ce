package cl.json.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GooglePlusShareTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final JavaOnlyMap options = JavaOnlyMap.of("url", "https://x.test/a b");

  @Test
  public void sharesThroughTheWebWithoutTheApp() {
    new e_2(new ReactApplicationContext(app)).a(options);
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("https://plus.google.com/share?url=https%3A%2F%2Fx.test%2Fa+b", intent.getDataString());
  }

  @Test
  public void sharesThroughTheInstalledApp() {
    PackageInfo plus = new PackageInfo();
    plus.packageName = "com.google.android.apps.plus";
    shadowOf(app.getPackageManager()).installPackage(plus);

    new e_2(new ReactApplicationContext(app)).a(options);
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, intent.getAction());
    assertEquals("com.google.android.apps.plus", intent.getPackage());
    assertEquals("https://x.test/a b", intent.getStringExtra(Intent.EXTRA_TEXT));
  }
}
