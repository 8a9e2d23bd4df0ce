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
 * JavaScript for task a. Content length and type pass through from c.
 */
public class a_2 extends ResponseBody {

    private class a_3 implements Source {

        BufferedSource a;

        long b = 0;

        a_3(BufferedSource source) {
            this.a = source;
        }

        @Override
        public Timeout timeout() {
            return null;
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long r = a.read(sink, byteCount);
            // A read returns -1 at end of stream, so only positive counts are added to the running
            // total b.
            b += r > 0 ? r : 0;
            // The progress config is looked up by task id on every read. Without a config, no
            // event is sent.
            f config = g.b(a_2.this.a);
            long contentLength = contentLength();
            if(config != null && contentLength != 0 && config.a((float) b / a_2.this.contentLength())) {
                WritableMap args = Arguments.createMap();
                args.putString("taskId", a_2.this.a);
                args.putString("written", String.valueOf(b));
                args.putString("total", String.valueOf(a_2.this.contentLength()));
                // Chunk text is sent only when d was set at construction; otherwise the chunk is
                // an empty string. It is a copy of the r bytes this read added, so the caller's
                // sink keeps them.
                if(a_2.this.d){
                    Buffer chunk = new Buffer();
                    if(r > 0) sink.copyTo(chunk, sink.size() - r, r);
                    args.putString("chunk", chunk.readString(Charset.defaultCharset()));
                }else{
                    args.putString("chunk", "");
                }
                a_2.this.b
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("GarveVoProgress", args);
            }

            return r;
        }

        @Override
        public void close() throws IOException {
            a.close();
        }
    }

    ReactApplicationContext b;
    ResponseBody c;
    String a ;
    boolean d = false;

    public a_2(ReactApplicationContext reactContext, String taskId, ResponseBody responseBody, boolean includeChunk) {
        this.b = reactContext;
        this.a = taskId;
        this.c = responseBody;
        this.d = includeChunk;
    }

    @Override
    public long contentLength() {
        return c.contentLength();
    }

    @Override
    public MediaType contentType() {
        return c.contentType();
    }

    @Override
    public BufferedSource source() {
        return Okio.buffer(new a_3(c.source()));
    }
}
