// Stand-in for the antifake emulator check service (com.snail.antifake.jni). The real one probes
// the device natively; this plain stand-in answers that the device is not an emulator.
package com.snail.antifake.jni;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.emulator.check.aidl.IEmulatorCheck;

public class EmulatorCheckService extends Service {

    private final IEmulatorCheck.Stub binder = new IEmulatorCheck.Stub() {
        @Override
        public boolean isEmulator() {
            return false;
        }

        @Override
        public void release() {
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
