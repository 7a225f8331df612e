/*
 * getProcessName tries the Android 9 API first, then falls back to readCmdline. readCmdline reads
 * /proc/self/cmdline and returns the text before the first NUL byte, or null.
 */
package com.briterex.video.base.utils.android;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Process helpers.
 */
public final class Processes {

    private Processes() {
    }

    /**
     * The name of the current process, for example "com.briterex.video.lite" or
     * "com.briterex.video.lite:pushservice". Uses Application.getProcessName() on Android 9+,
     * otherwise /proc/self/cmdline. Null when neither gives a name.
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            // An empty name is treated like a missing one and falls through to the file.
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        return readCmdline();
    }

    /**
     * cmdline holds the arguments separated by NUL bytes; the first one is the process name.
     */
    private static String readCmdline() {
        InputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int length = 0;
            int read;
            // Reads until the 256-byte buffer is full or the stream ends, since one read may
            // return fewer bytes. Longer command lines are cut at 256 bytes.
            while (length < buffer.length && (read = in.read(buffer, length, buffer.length - length)) > 0) {
                length += read;
            }
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            // Bytes up to the first NUL are decoded as UTF-8 and trimmed: "com.app:push" followed
            // by a NUL and further arguments gives "com.app:push".
            String name = new String(buffer, 0, end, "UTF-8").trim();
            return name.isEmpty() ? null : name;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
