/*
 * Keeps at most one pending crash report in reports/crash_reports.txt under the app's files
 * directory and posts reports as JSON to the analytics endpoint. Constructing the module sends and
 * then removes any report a previous run left, using the client_error format when the file carries
 * the marker line that saveJsError adds. It then installs a native exception handler that writes
 * the crash report before posting it. Values stored through saveDataToSharedPrefs in the
 * analytics_data preferences are copied into each report posted, and both writers leave an
 * existing file untouched, so the first pending report wins.
 */
package com.JalsaVia.crash_analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.masteratul.exceptionhandler.ReactNativeExceptionHandlerModule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashAnalyticsModule extends ReactContextBaseJavaModule {

    public static final String CRASH_REPORT_EVENT = "crash_report";

    /**
     * Only the String overload of writeExceptionToFile reads this; the other methods take the
     * context as an argument or ask the base class for it.
     */
    private ReactApplicationContext mContext;

    public CrashAnalyticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        //check if app crashed previously and send crash report
        String reports = readFromFile(reactContext);
        // readFromFile returns an empty string when the file is missing or cannot be read, so an
        // empty result means there is nothing to send.
        if (!reports.isEmpty()) {
            String clientError = " client_error";
            boolean sent;
            // A JS error file holds the text plus the marker: a stored "boom\n client_error" comes
            // back as "boom\n client_error\n", the marker is found and only "boom" is sent, inside
            // a client_error JSON.
            if (reports.contains("\n" + clientError)) {
                sent = sendAnalyticsClientError(reactContext, reports.substring(0, reports.indexOf("\n" + clientError)));
            } else {
                // Any other content is the JSON the native handler wrote, posted as it stands with
                // the trailing newline readFromFile added.
                sent = sendAnalytics(reports);
            }
            // The writers never replace an existing file, so the old report must be removed before
            // the next one can be kept. A report whose post failed stays for the next start.
            if (sent) {
                deleteReportFile();
            }
        }
        //install a native exception handler that stores and sends crash reports
        initExceptionHandler(reactContext);
    }

    //Get android stored info from sharedPreferences as json object and crash details
    private JSONObject getAnalyticsJson(ReactApplicationContext reactContext, Throwable ex) {
        // Every entry of the analytics_data preferences becomes a top-level field; event and error
        // are put afterwards, so a saved preference with either key is replaced in the report.
        JSONObject jsonObject = new JSONObject(
                reactContext.getSharedPreferences("analytics_data", Context.MODE_PRIVATE).getAll()
        );
        try {
            jsonObject.put("event", "crash");
            jsonObject.put("error", getStackTraceString(ex, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same layout as getAnalyticsJson, but error is the JS text as given and event is
     * client_error.
     */
    private JSONObject getAnalyticsJsonJsCrash(ReactApplicationContext reactContext, String error) {
        JSONObject jsonObject = new JSONObject(
                reactContext.getSharedPreferences("analytics_data", Context.MODE_PRIVATE).getAll()
        );
        try {
            jsonObject.put("event", "client_error");
            jsonObject.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds a report from the throwable alone, without preference values; crash_ts is in seconds,
     * the epoch milliseconds divided by 1000.
     */
    private JSONObject getCrashJson(Throwable ex, File file) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event", "e0");
            jsonObject.put("error", ex.getMessage());
            jsonObject.put("stack_trace", getStackTraceString(ex, ""));
            jsonObject.put("log_level", "ERROR");
            jsonObject.put("cause", ex.getCause());
            jsonObject.put("crash_build", 17435);
            jsonObject.put("crash_ts", Calendar.getInstance().getTimeInMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Renders a trace in the layout of Throwable.printStackTrace: the throwable's toString, one
     * tab-indented at line per frame, then each cause by recursion after Caused by:, listing every
     * frame of every cause. For a RuntimeException wrapping an IOException the text is the
     * RuntimeException line and frames, then Caused by: with the IOException line and frames.
     */
    private static String getStackTraceString(Throwable throwable, String stackLinePrefix) {
        StringBuilder sb = new StringBuilder();
        sb.append(throwable.toString());
        sb.append("\n");
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        if (stackTraceElements != null) {
            for (StackTraceElement element : stackTraceElements) {
                sb.append(stackLinePrefix);
                sb.append("\tat ");
                sb.append(element.toString());
                sb.append("\n");
            }
        }

        Throwable cause = throwable.getCause();
        if (cause != null) {
            sb.append(stackLinePrefix);
            sb.append("Caused by: ");
            sb.append(getStackTraceString(cause, stackLinePrefix));
        }

        return sb.toString();
    }

    private void initExceptionHandler(ReactApplicationContext reactContext) {
        // The report is written to the file before the post, so it is sent on the next start even
        // if the post does not finish. Once the post has gone through, the report this crash wrote
        // is removed; a report that was kept before it stays.
        ReactNativeExceptionHandlerModule.setNativeExceptionHandler((exceptionType, throwable, extraParams) -> {
            // Checked before writing because writeExceptionToFile skips an existing file; if one
            // was there, the file still holds that older report and deleting it would lose it.
            boolean keptBefore = new File(reactContext.getFilesDir(), "reports/crash_reports.txt").exists();
            writeExceptionToFile(reactContext, getAnalyticsJson(reactContext, throwable));
            // sendAnalytics builds the JSON again from the same preferences and posts it
            // synchronously on the thread running the handler.
            if (sendAnalytics(reactContext, throwable) && !keptBefore) {
                deleteReportFile();
            }
        });
    }

    //read file
    private String readFromFile(ReactContext reactContext) {
        File cacheDir = new File(reactContext.getFilesDir(), "reports");
        String reportsFileName = "crash_reports.txt";
        File reportsFile = new File(cacheDir, reportsFileName);

        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(reportsFile));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    //save file
    private void saveToFile(String data, File file) {
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                outputStream.write(data.getBytes());
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts synchronously on the calling thread and tells whether the post went through. An
     * IOException is only logged, and the response is closed unread.
     */
    private boolean sendAnalytics(ReactApplicationContext reactContext, Throwable exception) {
        JSONObject json = getAnalyticsJson(reactContext, exception);
        // A new client per call, so nothing is shared between reports.
        OkHttpClient client = new OkHttpClient();
        RequestBody body =
                RequestBody.create(MediaType.get("application/json; charset=utf-8"), json.toString());
        Request request = new Request.Builder()
                .url("https://collector.example" + "/analytics")
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();
        try {
            // Any response counts as sent, whatever its status code; only an IOException from the
            // call makes the method return false.
            client.newCall(request).execute().close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Posts the text verbatim as the body without parsing it; the constructor uses it to resend a
     * stored report. Returns true for any response and false only on an IOException.
     */
    private boolean sendAnalytics(String json) {
        OkHttpClient client = new OkHttpClient();
        RequestBody body =
                RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url("https://collector.example" + "/analytics")
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();
        try {
            client.newCall(request).execute().close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Wraps the JS error text in the preference-based JSON before posting; success follows the
     * same rule as the other post methods.
     */
    private boolean sendAnalyticsClientError(ReactApplicationContext reactContext, String error) {
        JSONObject json = getAnalyticsJsonJsCrash(reactContext, error);
        OkHttpClient client = new OkHttpClient();
        RequestBody body =
                RequestBody.create(MediaType.get("application/json; charset=utf-8"), json.toString());
        Request request = new Request.Builder()
                .url("https://collector.example" + "/analytics")
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();
        try {
            client.newCall(request).execute().close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the JSON only when no report file exists, so a second crash before the first report
     * is removed is dropped. mkdir creates only the reports folder, which suffices because the
     * files directory already exists.
     */
    private void writeExceptionToFile(ReactApplicationContext context, JSONObject json) {
        File cacheDir = new File(context.getFilesDir(), "reports");
        if (!cacheDir.exists())
            cacheDir.mkdir();
        String reportsFileName = "crash_reports.txt";
        File reportsFile = new File(cacheDir, reportsFileName);
        if (!reportsFile.exists())
            try {
                reportsFile.createNewFile();
                saveToFile(json.toString(), reportsFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    /**
     * Stores a JS error under the same rule as the other writer: an existing file is left as it
     * is, and nothing is written when mContext is null.
     */
    private void writeExceptionToFile(String json) {
        if (mContext != null) {
            File cacheDir = new File(mContext.getFilesDir(), "reports");
            if (!cacheDir.exists())
                cacheDir.mkdir();
            String reportsFileName = "crash_reports.txt";
            File reportsFile = new File(cacheDir, reportsFileName);
            if (!reportsFile.exists())
                try {
                    // Adds the marker the constructor looks for, so "TypeError: x" is stored as
                    // "TypeError: x\n client_error".
                    json = json.concat("\n client_error");
                    reportsFile.createNewFile();
                    saveToFile(json, reportsFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Resolves the same path as the writers through the base class's context; the result of delete
     * is ignored, so a failed delete leaves the report to be sent again on the next start.
     */
    public void deleteReportFile() {
        File cacheDir = new File(getReactApplicationContext().getFilesDir(), "reports");
        if (cacheDir.exists()) {
            File reportsFile = new File(cacheDir, "crash_reports.txt");
            if (reportsFile.exists()) {
                reportsFile.delete();
            }
        }
    }

    @ReactMethod
    public void saveJsError(String error) {
        // Only stores the error; it is posted when the module is next constructed, and only if no
        // other report was already pending.
        writeExceptionToFile(error);
    }

    @ReactMethod
    public void testCrash() {
        // Posting to the main looper makes the exception happen on the main thread after this
        // bridge call has returned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            // Math.random() lies in [0, 1), so the product plus 1 lies in [1, 4) and the cast
            // yields 1, 2 or 3, each picking one crash below.
            int test = (int) (Math.random() * 3 + 1);
            switch (test) {
                case 1:
                    Object o = null;
                    //Crash with Java.lang.NullPointerException: Attempt to invoke virtual method
                    o.hashCode();
                    break;
                case 2:
                    //Crash with Java.lang.ArithmeticException: divide by zero
                    int a = 1 / 0;
                    break;
                case 3:
                    //Crash with Java.lang.ArrayIndexOutOfBoundsException: length=10; index=10
                    int[] array = new int[10];
                    int b = array[10];
                    break;

            }
        });
    }

    @ReactMethod
    public void saveDataToSharedPrefs(ReadableMap data) {
        // Every accepted value goes through this one editor, committed by apply at the end.
        SharedPreferences.Editor prefsEditor = this.getReactApplicationContext().getSharedPreferences("analytics_data", Context.MODE_PRIVATE).edit();
        HashMap<String, Object> dataMap = data.toHashMap();
        for (String key : dataMap.keySet()) {
            Object value = dataMap.get(key);
            // Null values are skipped, leaving any value already stored under that key unchanged.
            if (null != value) {
                if (key.equals("build")) {
                    String version = String.valueOf(value);
                    // Keeps the integer part before the last dot: a value whose text is 17435.0 is
                    // stored as the int 17435. A value with no dot makes substring throw, and a
                    // remaining part that is not a number makes parseInt throw.
                    int cropVersion = Integer.parseInt(version.substring(0, version.lastIndexOf(".")));
                    prefsEditor.putInt("build", cropVersion);
                } else {
                    if (value instanceof Boolean) {
                        prefsEditor.putBoolean(key, (Boolean) value);
                        continue;
                    }

                    if (value instanceof Double) {
                        // Doubles are narrowed to float, so large or precise values lose digits.
                        prefsEditor.putFloat(key, ((Double) value).floatValue());
                        continue;
                    }

                    if (value instanceof Integer) {
                        prefsEditor.putInt(key, (Integer) value);
                        continue;
                    }

                    if (value instanceof String) {
                        prefsEditor.putString(key, (String) value);
                        continue;
                    }

                    // Values of any other type, such as nested maps or arrays, match none of these
                    // checks and are not stored.
                    if (value instanceof Long) {
                        prefsEditor.putLong(key, (Long) value);
                    }
                }
            }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // reports built right after see the new values.
        prefsEditor.apply();
    }

    @Override
    public String getName() {
        // JS looks the module up by this name, so renaming the class changes the name JS must use.
        return CrashAnalyticsModule.class.getSimpleName();
    }
}
