package com.GarveVo.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.GarveVo.f;
import com.GarveVo.g;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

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

    @Test
    public void aDownloadReadInPartsKeepsItsBytesAndReportsEachPart() throws Exception {
        try (MockedStatic<Arguments> arguments = Mockito.mockStatic(Arguments.class)) {
            arguments.when(Arguments::createMap).thenAnswer(invocation -> new JavaOnlyMap());
            List<Float> fractions = new ArrayList<>();
            g.a.put("t3", new f(0) {
                @Override
                public synchronized boolean a(float progress) {
                    fractions.add(progress);
                    return super.a(progress);
                }
            });
            boolean[] closed = {false};
            ForwardingSource fourAtATime = new ForwardingSource(new Buffer().writeUtf8("0123456789")) {
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    return super.read(sink, Math.min(byteCount, 4));
                }

                @Override
                public void close() {
                    closed[0] = true;
                }
            };

            BufferedSource source = new a_2(reactContext, "t3", ResponseBody.create(MediaType.get("text/plain"), 10, Okio.buffer(fourAtATime)), true).source();
            assertEquals("0123456789", source.readUtf8());
            assertEquals(Arrays.asList(0.4f, 0.8f, 1f, 1f), fractions);
            String[][] parts = {{"4", "0123"}, {"8", "4567"}, {"10", "89"}, {"10", ""}};
            for (int i = 0; i < parts.length; i++) {
                assertEquals("GarveVoProgress " + JavaOnlyMap.of("taskId", "t3", "written", parts[i][0], "total", "10", "chunk", parts[i][1]), events.get(i));
            }
            source.close();
            assertTrue(closed[0]);
        }
    }
}
