// Stand-in for the SVGA player's parser (the engine is not rebuilt): reads the stream on a worker
// thread and reports on the main thread: onComplete with the data read, onError when the stream
// is empty or fails.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface PlayCallback {
        void onPlay(java.util.List<java.io.File> files);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    /**
     * Ignores cacheKey, playCallback and alias and decodes nothing: any non-empty stream succeeds
     * and its raw bytes become the entity, whereas the real parser decodes the SVGA data and calls
     * onError when that fails.
     */
    public void decodeFromInputStream(final InputStream inputStream, String cacheKey, final ParseCompletion callback,
                                      final boolean closeInputStream, PlayCallback playCallback, String alias) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = inputStream.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    data = out.toByteArray();
                } catch (IOException e) {
                    data = null;
                } finally {
                    if (closeInputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                final byte[] result = data;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result == null || result.length == 0) {
                            callback.onError();
                        } else {
                            callback.onComplete(new SVGAVideoEntity(result));
                        }
                    }
                });
            }
        }).start();
    }
}
