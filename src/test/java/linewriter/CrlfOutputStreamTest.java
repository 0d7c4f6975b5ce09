/*
 * Drives one CrlfOutputStream over an in-memory sink through single-byte, range, whole-array and
 * line-ending writes, checking the running byte count and the line-start flag after each step,
 * then checking that the sink holds exactly the bytes counted.
 */
package linewriter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvato.invitation.AppRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;

/** CrlfOutputStream counts every byte it passes on and tracks whether it ended a line last. */
@RunWith(AppRunner.class)
public class CrlfOutputStreamTest {

    @Test
    public void countsBytesAndTracksLineStart() throws IOException {
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        CrlfOutputStream out = new CrlfOutputStream(sink);
        assertEquals(0, out.getCount());
        assertFalse(out.isAtLineStart());

        out.write('a');
        assertEquals(1, out.getCount());
        assertFalse(out.isAtLineStart());

        // finishLine writes LF once and then leaves the stream at a line start
        out.finishLine();
        assertEquals(2, out.getCount());
        assertTrue(out.isAtLineStart());
        out.finishLine();
        assertEquals(2, out.getCount());

        // writeCrlf goes through write(byte[], int, int): two bytes, and the flag is cleared
        out.writeCrlf();
        assertEquals(4, out.getCount());
        assertFalse(out.isAtLineStart());
        // The CRLF cleared the flag, so finishLine writes one more LF: 4 + 1 = 5.
        out.finishLine();
        assertEquals(5, out.getCount());
        assertTrue(out.isAtLineStart());

        // a range write counts only its length and clears the flag, even when empty
        out.write("xyz-bc".getBytes("US-ASCII"), 4, 2);
        assertEquals(7, out.getCount());
        // Forcing the flag on lets the empty write below show that it clears the flag without
        // counting anything.
        out.setAtLineStart(true);
        out.write(new byte[0], 0, 0);
        assertEquals(7, out.getCount());
        assertFalse(out.isAtLineStart());

        out.write("de".getBytes("US-ASCII"));
        assertEquals(9, out.getCount());

        out.flush();
        // The sink must read a, LF, CR LF, LF, bc, de: nine bytes, the same as getCount.
        assertArrayEquals("a\n\r\n\nbcde".getBytes("US-ASCII"), sink.toByteArray());
        assertEquals(sink.size(), out.getCount());
    }
}
