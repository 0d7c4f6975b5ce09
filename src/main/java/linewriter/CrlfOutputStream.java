package linewriter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An extension to FilterOutputStream which can account for CRLF.
 */
public class CrlfOutputStream extends FilterOutputStream {

    /** The CRLF pair */
    public static final byte[] CRLF = { 13, 10 };

    /** The end of line marker */
    public static final byte[] LINE_END = { 10 };

    /** LF. */
    public static final byte[] LF = { 10 };

    /** Curent number of bytes output */
    private long count = 0;

    /** True iff EOL was last thing we output */
    private boolean atLineStart = false;

    /**
     * Creates a new instance.
     *
     * @param out the underlying output stream
     */
    public CrlfOutputStream(final OutputStream out) {
        super(out);
    }

    /**
     * Gets the count.
     *
     * @return the count
     */
    public long getCount() {
        return count;
    }

    /**
     * Checks if is at line start.
     *
     * @return true if at line start
     */
    public boolean isAtLineStart() {
        return atLineStart;
    }

    /**
     * Sets the at line state.
     *
     * @param isAtLineStart true if at line start
     */
    public void setAtLineStart(final boolean isAtLineStart) {
        this.atLineStart = isAtLineStart;
    }

    /**
     * Writes a CRLF pair to the output
     *
     * @throws IOException
     */
    public void writeCrlf() throws IOException {
        // This goes through write(byte[], int, int), so count grows by 2 and atLineStart ends
        // false.
        write(CRLF);
    }

    /**
     * Outputs a LF if not already at line start
     *
     * @throws IOException
     */
    public void finishLine() throws IOException {
        if (!isAtLineStart()) {
            // The flag is set only after this write, because every write clears it.
            write(LF);
            setAtLineStart(true);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void write(final int ch) throws IOException {
        setAtLineStart(false);
        // Bytes go straight to out, so count matches what reached the underlying stream.
        out.write(ch);
        count++;
    }

    /** {@inheritDoc} */
    @Override
    public void write(final byte[] bytes, final int off, final int len) throws IOException {
        setAtLineStart(false);
        // The whole range goes to out in one call instead of FilterOutputStream's byte-by-byte
        // loop. A zero-length write still clears atLineStart.
        out.write(bytes, off, len);
        count += len;
    }
}
