package com.ixretix.uevideo.http.message;

import com.ixretix.uevideo.backend.BackendStandIn;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.io.File;
import java.lang.reflect.Field;

/** Starts the backend stand-in on src/test/resources/backend and points the app at it. */
final class TestBackend {
    private TestBackend() {
    }

    static int start() throws Exception {
        int port = BackendStandIn.start(new File(TestBackend.class.getResource("/backend").toURI()));
        pointAt(port);
        return port;
    }

    /** The HTTP address, and the Retrofit that HttpRequest built from the previous one, follow port. */
    static void pointAt(int port) throws Exception {
        VideoJNIUtil.httpAddress = "http://127.0.0.1:" + port + "/";
        Field retrofit = HttpRequest.class.getDeclaredField("mStringRetrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
    }
}
