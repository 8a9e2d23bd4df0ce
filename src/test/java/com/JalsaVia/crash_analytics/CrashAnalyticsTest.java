package com.JalsaVia.crash_analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.masteratul.exceptionhandler.ReactNativeExceptionHandlerModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * The collector stands in on this machine: collector.example is 127.0.0.1 in the JVM's hosts
 * file (see the surefire argLine), and the JVM trusts its certificate.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CrashAnalyticsTest {

    private final ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    private MockWebServer collector;

    @Before
    public void startCollector() throws Exception {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("collector.example").build();
        File trustStore = File.createTempFile("collector", ".p12");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("collector", certificate.certificate());
        try (OutputStream out = new FileOutputStream(trustStore)) {
            keyStore.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        collector = new MockWebServer();
        collector.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse();
            }
        });
        collector.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        collector.start(InetAddress.getByName("127.0.0.1"), 443);
    }

    @After
    public void stopCollector() throws Exception {
        collector.shutdown();
    }

    /** A start of the app: the package makes the module. */
    private CrashAnalyticsModule start() {
        return (CrashAnalyticsModule) new CrashAnalyticsPackage().createNativeModules(reactContext).get(0);
    }

    private File reportFile() {
        return new File(reactContext.getFilesDir(), "reports/crash_reports.txt");
    }

    private JSONObject received() throws Exception {
        RecordedRequest request = collector.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/analytics", request.getPath());
        return new JSONObject(request.getBody().readUtf8());
    }

    @Test
    public void jsErrorIsSentOnTheNextStart() throws Exception {
        CrashAnalyticsModule module = start();
        module.saveJsError("boom");
        module.saveJsError("later");
        assertTrue(reportFile().exists());
        assertEquals(0, collector.getRequestCount());

        start();
        JSONObject sent = received();
        assertEquals("client_error", sent.getString("event"));
        assertEquals("boom", sent.getString("error"));
        assertFalse(reportFile().exists());
    }

    /** A crash on another thread, under the handler that the exception handler library installs. */
    private void crash() throws Exception {
        List<Object> callback = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        new ReactNativeExceptionHandlerModule(reactContext).setHandlerforNativeException(false, false, args -> callback.add(args[0]));
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("native boom");
            });
            crashing.start();
            crashing.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(1, callback.size());
    }

    @Test
    public void nativeCrashIsSentAtOnceOrOnTheNextStart() throws Exception {
        CrashAnalyticsModule module = start();
        module.saveDataToSharedPrefs(JavaOnlyMap.of("build", "17435.1", "channel", "beta", "tablet", true, "score", 2.5));

        crash();
        JSONObject sent = received();
        assertEquals("crash", sent.getString("event"));
        assertTrue(sent.getString("error").startsWith("java.lang.IllegalStateException: native boom\n\tat "));
        assertEquals(17435, sent.getInt("build"));
        assertEquals("beta", sent.getString("channel"));
        assertTrue(sent.getBoolean("tablet"));
        assertEquals(2.5, sent.getDouble("score"), 0);
        assertFalse(reportFile().exists());

        // With the collector out of reach the report is kept, and the next start sends it.
        collector.shutdown();
        crash();
        assertTrue(reportFile().exists());
        startCollector();
        start();
        assertEquals(sent.toString(), received().toString());
        assertEquals(1, collector.getRequestCount());
        assertFalse(reportFile().exists());
    }

    @Test
    public void buildWithoutADotStoresNothing() {
        CrashAnalyticsModule module = start();
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> module.saveDataToSharedPrefs(JavaOnlyMap.of("channel", "beta", "build", "17435")));
        assertTrue(reactContext.getSharedPreferences("analytics_data", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void testCrashThrowsOnTheMainThread() {
        start().testCrash();
        RuntimeException thrown = assertThrows(RuntimeException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        assertTrue(thrown.toString(), thrown instanceof NullPointerException || thrown instanceof ArithmeticException
                || thrown instanceof ArrayIndexOutOfBoundsException);
    }
}
