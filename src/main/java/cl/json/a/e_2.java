/*
 * Returns fixed strings from three overrides of k: an app package name, a share address with a
 * {url} placeholder and a store link for it; a(options) then calls d().
 */
package cl.json.a;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class e_2 extends k {

  public e_2(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  protected String a() {
    return "com.google.android.apps.plus";
  }

  @Override
  public void a(final ReadableMap options) {
    super.a(options);
    d();
  }

  @Override
  protected String b() {
    return "https://plus.google.com/share?url={url}";
  }

  @Override
  protected String c() {
    return "market://details?id=com.google.android.apps.plus";
  }
}
