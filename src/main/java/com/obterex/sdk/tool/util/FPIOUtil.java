/*
 * Stream helpers: copy one stream into another in 8 KB chunks, and close a stream while ignoring
 * any failure to close it.
 */
package com.obterex.sdk.tool.util;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

public final class FPIOUtil {

    private FPIOUtil() {
    }

    /**
     * Copies the stream into the file's stream and closes both.
     * @return true when all was copied
     */
    public static boolean copyStreamToFile(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, and only the n bytes just read are
            // written, because the last chunk is usually short.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            // Any read, write or flush failure gives false; the finally block still closes both
            // streams.
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
