package com.JalsaVia.battery_manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The battery manager's native module, known to JavaScript as "BatteryManagerModule".
 */
public class BatteryManagerModule extends ReactContextBaseJavaModule {

    public BatteryManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BatteryManagerModule";
    }
}
