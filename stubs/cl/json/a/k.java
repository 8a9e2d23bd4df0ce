/*
 * Stand-in for the bundled share library's base of single-app shares (shortened names kept). A
 * share goes to the app of a() when it is installed, else to the web link b() with the URL, else
 * to the store link c().
 */
package cl.json.a;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class k {

  private final ReactApplicationContext reactContext;
  private Intent intent;

  public k(ReactApplicationContext reactContext) {
    this.reactContext = reactContext;
  }

  /** Package name of the app that shares. */
  protected abstract String a();

  /** Web share link with "{url}" where the URL goes, or null. */
  protected abstract String b();

  /** Store link of the app. */
  protected abstract String c();

  /**
   * Prepares the share of the options' "url".
   */
  public void a(ReadableMap options) {
    String url = options.hasKey("url") ? options.getString("url") : "";
    if (isInstalled(a())) {
      intent = new Intent(Intent.ACTION_SEND);
      intent.setPackage(a());
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, url);
    } else if (b() != null) {
      try {
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(b().replace("{url}", URLEncoder.encode(url, "UTF-8"))));
      } catch (UnsupportedEncodingException e) {
        throw new IllegalStateException(e);
      }
    } else {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(c()));
    }
  }

  /**
   * Opens the prepared share from the current activity, or from the app as a new task.
   */
  protected void d() {
    Activity activity = reactContext.getCurrentActivity();
    if (activity != null) {
      activity.startActivity(intent);
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      reactContext.startActivity(intent);
    }
  }

  private boolean isInstalled(String packageName) {
    try {
      reactContext.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
