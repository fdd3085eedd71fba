/*
 * Collects written bytes in memory across a list of buffers, so growing never copies earlier data,
 * and joins them into one array on demand. Writes fill the current buffer q and call h to switch
 * to a fresh one when it is full, with p tracking how many bytes sit in earlier buffers so r - p
 * is the position inside q. n walks the list in order, copying until r bytes are gathered. The
 * write methods and n synchronize on the instance, and close does nothing, so writing after close
 * still works.
 */
package org.apache.commons.io.b;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class a extends OutputStream {
    // returned when nothing has been written
    private static final byte[] s = new byte[0];
    // index of the current buffer
    private int o;
    // total size of the buffers before the current one
    private int p;
    // buffer currently written to
    private byte[] q;
    // number of bytes written
    private int r;
    // all allocated buffers
    private List i = new ArrayList();

    public a() {
        this(1024);
    }

    /**
     * A size of 0 is accepted; the first write then finds the empty buffer full and h(1) allocates
     * max(0, 1) = 1 byte.
     */
    public a(int size) {
        if (size >= 0) {
            this.h(size);
        } else {
            throw new IllegalArgumentException(new StringBuffer().append("Negative initial size: ").append(size).toString());
        }
        return;
    }

    private byte[] g(int index) {
        return (byte[]) this.i.get(index);
    }

    /**
     * When a later buffer already exists in the list it is reused; otherwise the new one holds
     * max(twice the current length, newCount - p) bytes. Example: a full 1024-byte first buffer
     * and a one-byte write call h(1025), giving max(2048, 1025) = 2048, with p becoming 1024.
     */
    private void h(int newCount) {
        if (this.o < (this.i.size() - 1)) {
            this.p += this.q.length;
            this.o++;
            this.q = this.g(this.o);
        } else {
            if (this.q == null) {
                this.p = 0;
            } else {
                newCount = Math.max((this.q.length << 1), (newCount - this.p));
                this.p += this.q.length;
            }
            this.o++;
            this.q = new byte[newCount];
            this.i.add(this.q);
        }
        return;
    }

    @Override
    public void close() {
        return;
    }

    public synchronized byte[] n() {
        int remaining = this.r;
        // Returns the shared empty array when nothing was written instead of allocating one.
        if (remaining == 0) {
            return s;
        }
        byte[] result = new byte[remaining];
        int position = 0;
        for (int index = 0; index < this.i.size(); index++) {
            byte[] buffer = this.g(index);
            // The last buffer is usually only partly filled, so remaining caps the copy there.
            int length = Math.min(buffer.length, remaining);
            System.arraycopy(buffer, 0, result, position, length);
            position += length;
            remaining -= length;
            if (remaining == 0) {
                break;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Decodes with the platform default charset.
        return new String(this.n());
    }

    @Override
    public synchronized void write(int value) {
        int inBufferPos = this.r - this.p;
        if (inBufferPos == this.q.length) {
            int newCount = this.r + 1;
            this.h(newCount);
            inBufferPos = 0;
        }
        this.q[inBufferPos] = ((byte) value);
        ++this.r;
        return;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        // The (off + len) < 0 test catches int overflow when off and len are both large.
        if ((((off < 0) || (off > b.length)) || (len < 0)) || (((off + len) > b.length) || ((off + len) < 0))) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        } else {
            synchronized (this) {
                int end = off + len;
                // newCount is the final total, and passing it to h sizes the next buffer to fit
                // the rest of this write. Example: 1000 of 1024 bytes used, write 5000: 24 bytes
                // fill q, then h(6000) allocates max(2048, 6000 - 0) = 6000, so one more buffer
                // takes the remaining 4976.
                int newCount = this.r + len;
                int inBufferPos = this.r - this.p;
                while (len > 0) {
                    int part = Math.min(len, this.q.length - inBufferPos);
                    System.arraycopy(b, end - len, this.q, inBufferPos, part);
                    len = len - part;
                    if (len > 0) {
                        this.h(newCount);
                        inBufferPos = 0;
                    }
                }
                this.r = newCount;
            }
            return;
        }
    }
}
