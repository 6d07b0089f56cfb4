package com.bramerel.recovery.util;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {
    /**
     * Closes the stream, passing over null and an IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LogUtils.logMessage(e.getMessage());
        }
    }
}
