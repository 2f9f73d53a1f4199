/*
 * Copies one file to another through NIO channels, and writes an InputStream to a file through
 * Okio with progress callbacks. Both methods first create the target's missing parent folders and
 * overwrite any existing target.
 */
package com.aldemex.framework.util;

import com.aldemex.framework.interfaces.FileReadWriteProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

import okio.BufferedSink;
import okio.Buffer;
import okio.Okio;
import okio.Source;

/**
 * File copies and writes.
 */
public class FileUtil {

    public static void copyFileUsingChannel(File source, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(dest).getChannel()) {
            long size = in.size();
            long done = 0;
            // transferTo may move fewer bytes than asked, so the loop repeats from the new offset
            // until size bytes are done. An empty source leaves an empty destination file.
            while (done < size) {
                done += in.transferTo(done, size - done, out);
            }
        }
    }

    /**
     * Writes the stream to the file at savePath (made with its folders), reporting the bytes
     * written against totalBytes to the listener when there is one. The stream is not closed.
     */
    public static void writeInputstreamToFileByOkioBuffer(long totalBytes, InputStream inputStream, String savePath,
                                                          FileReadWriteProgressListener listener) throws IOException {
        File file = new File(savePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Source source = Okio.source(inputStream);
        // Closing the sink at the end flushes the bytes it still buffers to the file.
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            Buffer buffer = new Buffer();
            long written = 0;
            long read;
            // Each read moves up to 8192 bytes into buffer, and write drains exactly that many, so
            // written is a running total. For example, a 20000-byte stream read in full chunks
            // reports 8192, 16384 and then 20000. totalBytes is only passed along to the listener
            // and is never checked here.
            while ((read = source.read(buffer, 8192)) != -1) {
                sink.write(buffer, read);
                written += read;
                if (listener != null) {
                    listener.readWriteProgress(written, totalBytes);
                }
            }
        }
    }
}
