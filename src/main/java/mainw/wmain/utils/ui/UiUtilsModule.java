/*
 * Lets JavaScript recolor the app's navigation bar. changeAppNavigationBar parses a color string
 * and, on the UI thread, sets it as the bar background. On API 26 and up it then picks dark or
 * light bar buttons from the color's brightness; below API 21 the call does nothing.
 */
package mainw.wmain.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

public class UiUtilsModule extends ReactContextBaseJavaModule {

	Context mContext;

	public UiUtilsModule(ReactApplicationContext reactContext){
		super(reactContext);
		mContext = reactContext;
	}

	/**
	 * Weights RGB by perceived brightness: white gives darkness 0 (light), black gives 1 (dark),
	 * and #808080 gives 1 - 128/255 ≈ 0.498, so it still counts as light.
	 */
	private boolean isColorLight(int color) {

	    double darkness = 1-(0.299*Color.red(color) + 0.587*Color.green(color) + 0.114*Color.blue(color))/255;
	    return darkness < 0.5;

	}

	private void setNavigationBarButtonsColor(Activity activity, int color) {

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

			View window = activity.getWindow().getDecorView();
			int flags = window.getSystemUiVisibility();

			if(isColorLight(color)) {
				flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			}
			else {
				// Clearing the flag undoes an earlier light setting, so a dark bar gets light
				// buttons.
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			}
			window.setSystemUiVisibility(flags);
		}
	}

	@ReactMethod
	public void changeAppNavigationBar(final String color){

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

			UiThreadUtil.runOnUiThread(new Runnable(){
				public void run(){
					try {
						int bgColor = Color.parseColor(color);
						getCurrentActivity().getWindow().setNavigationBarColor(bgColor);
						setNavigationBarButtonsColor(getCurrentActivity(), bgColor);
					} catch(Exception e){}
				}
			});
		}

	}

	@Override
	public String getName(){
		return "UiUtilsModule";
	}
}
