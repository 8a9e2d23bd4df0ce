package mainw.wmain.utils.share_email;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ShareMailModule extends ReactContextBaseJavaModule {

	public ShareMailModule(ReactApplicationContext reactContext){
		super(reactContext);
	}

	@Override
	public String getName(){
		return "ShareMailModule";
	}
}
