/*
 * Content of a file or a byte array, from an offset over a length (-1 = to the end): its length
 * and its Base64 text.
 */
package com.wellevia.cos.util;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class ByteSource {

    private final File file;
    private final byte[] bytes;
    private final int offset;
    /**
     * Requested byte count; any negative value, not only -1, means everything from offset to the
     * end.
     */
    private final long length;

    public ByteSource(File file, int offset, long length) {
        this(file, null, offset, length);
    }

    public ByteSource(byte[] bytes, int offset, long length) {
        this(null, bytes, offset, length);
    }

    private ByteSource(File file, byte[] bytes, int offset, long length) {
        this.file = file;
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }

    public long getLength() {
        // The total is the file's current size on disk, else the array's size, else 0 when neither
        // is set.
        long total = file != null ? file.length() : bytes == null ? 0 : bytes.length;
        // Clipped to what lies after offset: with 10 bytes and offset 4, both a length of 100 and
        // a length of -1 give 6.
        return length < 0 ? total - offset : Math.min(length, total - offset);
    }

    public String toBase64() throws IOException {
        // The whole file is read even when only a slice is encoded; the slice below reuses
        // getLength, so it matches the reported length.
        byte[] all = file != null ? Files.readAllBytes(file.toPath()) : bytes;
        if (all == null) {
            throw new IOException("no content");
        }
        // NO_WRAP keeps the Base64 text on a single line.
        return Base64.encodeToString(Arrays.copyOfRange(all, offset, offset + (int) getLength()), Base64.NO_WRAP);
    }
}
