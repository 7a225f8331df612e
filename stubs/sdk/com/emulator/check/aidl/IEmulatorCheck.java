// Stand-in for the antifake emulator check's AIDL interface (com.emulator.check.aidl): asks the
// check service whether the device is an emulator. The service runs in the app's own process, so
// Stub hands out the local binder itself (no remote proxy).
package com.emulator.check.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IEmulatorCheck extends IInterface {

    boolean isEmulator() throws RemoteException;

    void release() throws RemoteException;

    abstract class Stub extends Binder implements IEmulatorCheck {
        private static final String DESCRIPTOR = "com.emulator.check.aidl.IEmulatorCheck";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The interface behind a binder of this process, or null for any other binder. */
        public static IEmulatorCheck asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null, unlike a generated AIDL Stub, which wraps
            // such a binder in a Proxy.
            return local instanceof IEmulatorCheck ? (IEmulatorCheck) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
