/*
 * A multipart request body that reports each written chunk as a percentage of total, once it has a
 * listener and a positive total.
 */
package com.lorrilio.httpapi;

import com.lorrilio.imp.ProgressListener;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart upload that reports to the listener how much of it (in percent of total) is sent.
 */
public class MpartEntity extends MultipartEntity {
    private ProgressListener listener;
    private long total;

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // Without a listener, or with total 0 or less, the body is written unwrapped. This also
        // avoids dividing by zero.
        if (listener == null || total <= 0) {
            super.writeTo(outstream);
            return;
        }
        super.writeTo(new FilterOutputStream(outstream) {
            private long sent;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Writes the whole chunk at once. FilterOutputStream's default would pass it on
                // byte by byte.
                out.write(b, off, len);
                sent += len;
                // Long division happens before the cast. For example, 512 of 2048 bytes sent gives
                // 25.
                listener.transferred((int) (sent * 100 / total));
            }

            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }
        });
    }
}
