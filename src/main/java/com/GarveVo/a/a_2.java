package com.GarveVo.a;

import com.GarveVo.f;
import com.GarveVo.g;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

/**
 * Wraps a response body so that reads of its source can emit "GarveVoProgress" events to
 * JavaScript for its task. Content length and type pass through from the original body.
 */
public class a_2 extends ResponseBody {

    private class ProgressSource implements Source {

        BufferedSource source;

        long bytesRead = 0;

        ProgressSource(BufferedSource source) {
            this.source = source;
        }

        @Override
        public Timeout timeout() {
            return null;
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long r = source.read(sink, byteCount);
            // A read returns -1 at end of stream, so only positive counts are added to the running
            // total bytesRead.
            bytesRead += r > 0 ? r : 0;
            // The progress config is looked up by task id on every read. Without a config, no
            // event is sent.
            f config = g.b(taskId);
            long contentLength = contentLength();
            if(config != null && contentLength != 0 && config.a((float) bytesRead / contentLength)) {
                WritableMap args = Arguments.createMap();
                args.putString("taskId", taskId);
                args.putString("written", String.valueOf(bytesRead));
                args.putString("total", String.valueOf(contentLength));
                // Chunk text is sent only when includeChunk was set at construction; otherwise the
                // chunk is an empty string. It is a copy of the r bytes this read added, so the
                // caller's sink keeps them.
                if(includeChunk){
                    Buffer chunk = new Buffer();
                    if(r > 0) sink.copyTo(chunk, sink.size() - r, r);
                    args.putString("chunk", chunk.readString(Charset.defaultCharset()));
                }else{
                    args.putString("chunk", "");
                }
                reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("GarveVoProgress", args);
            }

            return r;
        }

        @Override
        public void close() throws IOException {
            source.close();
        }
    }

    ReactApplicationContext reactContext;
    ResponseBody originalBody;
    String taskId;
    boolean includeChunk = false;

    public a_2(ReactApplicationContext reactContext, String taskId, ResponseBody responseBody, boolean includeChunk) {
        this.reactContext = reactContext;
        this.taskId = taskId;
        this.originalBody = responseBody;
        this.includeChunk = includeChunk;
    }

    @Override
    public long contentLength() {
        return originalBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return originalBody.contentType();
    }

    @Override
    public BufferedSource source() {
        return Okio.buffer(new ProgressSource(originalBody.source()));
    }
}
