package mainw.wmain;

import android.app.Application;

import com.JalsaVia.battery_manager.BatteryManagerPackage;
import com.JalsaVia.crash_analytics.CrashAnalyticsPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.masteratul.exceptionhandler.ReactNativeExceptionHandlerPackage;

import java.util.Arrays;
import java.util.List;

import mainw.wmain.migration.MigrationReactPackage;
import mainw.wmain.utils.share_email.ShareMailReactPackage;
import mainw.wmain.utils.ui.UiUtilsReactPackage;

public class MainApplication extends Application implements ReactApplication {

	private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
		@Override
		public boolean getUseDeveloperSupport(){
			return false;
		}

		@Override
		protected List<ReactPackage> getPackages(){
			return MainApplication.this.getPackages();
		}

		@Override
		protected String getJSMainModuleName(){
			return "index";
		}
	};

	/**
	 * The native packages of this app, in the order React Native registers them.
	 */
	public List<ReactPackage> getPackages(){
		return Arrays.<ReactPackage>asList(
				new ReactNativeExceptionHandlerPackage(),
				new MigrationReactPackage(),
				new UiUtilsReactPackage(),
				new ShareMailReactPackage(),
				new BatteryManagerPackage(),
				new CrashAnalyticsPackage());
	}

	@Override
	public ReactNativeHost getReactNativeHost(){
		return mReactNativeHost;
	}
}
