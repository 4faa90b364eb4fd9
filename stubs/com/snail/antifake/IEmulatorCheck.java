// Stand-in for the anti-fake library's AIDL interface: the emulator check that EmulatorCheckService
// hands out when bound. Only the in-process (local) binder is supported.
package com.snail.antifake;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IEmulatorCheck extends IInterface {

    boolean isEmulator() throws RemoteException;

    abstract class Stub extends Binder implements IEmulatorCheck {
        private static final String DESCRIPTOR = "com.snail.antifake.IEmulatorCheck";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEmulatorCheck asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IEmulatorCheck ? (IEmulatorCheck) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
