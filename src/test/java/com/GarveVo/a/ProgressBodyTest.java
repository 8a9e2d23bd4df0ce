package com.GarveVo.a;

import static org.junit.Assert.assertEquals;

import com.GarveVo.f;
import com.GarveVo.g;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * React Native's native maps and its JavaScript emitter can't load on a JVM: a Java map and a
 * recording emitter stand in for them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressBodyTest {

    private final List<String> events = new ArrayList<>();

    private final ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
        @Override
        public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
            DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (name, data) -> events.add(name + " " + data);
            return type.cast(emitter);
        }
    };

    private static ResponseBody tenBytes() {
        return ResponseBody.create(MediaType.get("text/plain"), "0123456789");
    }

    @Test
    public void readingReportsProgressOfRegisteredTasksOnly() throws Exception {
        try (MockedStatic<Arguments> arguments = Mockito.mockStatic(Arguments.class)) {
            arguments.when(Arguments::createMap).thenAnswer(invocation -> new JavaOnlyMap());
            g.a.put("t1", new f(60000));

            ResponseBody download = tenBytes();
            a_2 body = new a_2(reactContext, "t1", download, false);
            assertEquals(10, body.contentLength());
            assertEquals(download.contentType(), body.contentType());
            assertEquals("0123456789", body.source().readUtf8());
            assertEquals(1, events.size());
            assertEquals("GarveVoProgress " + JavaOnlyMap.of("taskId", "t1", "written", "10", "total", "10", "chunk", ""), events.get(0));

            assertEquals("0123456789", new a_2(reactContext, "t2", tenBytes(), false).source().readUtf8());
            assertEquals(1, events.size());
        }
    }
}
