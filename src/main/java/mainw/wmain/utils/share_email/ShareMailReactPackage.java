/*
 * Registers a ShareMailModule with React Native and keeps the created instance so other native
 * code can reach it through getModule.
 */
package mainw.wmain.utils.share_email;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShareMailReactPackage implements ReactPackage {

	private ShareMailModule module;

	/**
	 * Returns null until createNativeModules has run; after repeated calls it returns the most
	 * recently created module.
	 */
	public ShareMailModule getModule(){
		return module;
	}

	@Override
	public List<NativeModule> createNativeModules(ReactApplicationContext reactContext){

		module = new ShareMailModule(reactContext);

		return Arrays.<NativeModule>asList(module);
	}

	@Override
	public List<ViewManager> createViewManagers(ReactApplicationContext reactContext){
		return Collections.emptyList();
	}
}
