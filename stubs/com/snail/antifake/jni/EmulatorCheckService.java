// Stand-in for the anti-fake library's emulator check service. The real check is a native library;
// this plain stand-in always answers "not an emulator".
package com.snail.antifake.jni;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.snail.antifake.IEmulatorCheck;

public class EmulatorCheckService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new IEmulatorCheck.Stub() {
            @Override
            public boolean isEmulator() {
                return false;
            }
        };
    }
}
