/*
 * Discards every byte written to it but remembers closing: once close has run, write and flush
 * throw IOException, while close itself can be called again without error.
 */
package com.privitra.modernshare.ipcommon.fastMD5.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream that ignores its input.
 */
public class NullOutputStream extends OutputStream {

    private boolean closed = false;

    /* (non-Javadoc)
     * @see java.io.OutputStream#close()
     */
    public void close() {
        closed = true;
    }

    /* (non-Javadoc)
     * @see java.io.OutputStream#flush()
     */
    public void flush() throws IOException {
        if (closed) _throwClosed();
    }

    private void _throwClosed() throws IOException {
        throw new IOException("This OutputStream has been closed");
    }

    /**
     * The array forms are overridden as well, so nothing falls back to a per-byte loop; the array,
     * offset and length are never inspected, so even a null array is accepted while open.
     */
    public void write(byte[] b) throws IOException {
        if (closed) _throwClosed();
    }

    public void write(byte[] b, int offset, int len) throws IOException {
        if (closed) _throwClosed();
    }

    public void write(int b) throws IOException {
        if (closed) _throwClosed();
    }

}
