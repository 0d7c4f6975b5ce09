/*
 * Maps a contiguous run of chars to a contiguous run of ints, with start mapping to offset and
 * each later char to one more; tryExtend lets adjacent runs merge into one range.
 */
package app.sticker.codec;

class CharRangeMap {
    private final char start;
    private char end;
    private final int offset;

    CharRangeMap(char start, char end, int offset) {
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    // Grows this range when the next one continues both the chars and the mapped values.
    public boolean tryExtend(char nextStart, char nextEnd, int nextOffset) {
        if(nextStart != this.end + 1) {
            return false;
        }
        // The next range must continue the values too, e.g. 'a'..'c' at offset 10 covers 10..12,
        // so 'd' must arrive with offset 13.
        if(nextOffset != this.offset + (this.end - this.start) + 1) {
            return false;
        }
        this.end = nextEnd;
        return true;
    }

    public int map(char c) {
        // Chars outside start..end give -1.
        if(this.start <= c && c <= this.end) {
            return this.offset + (c - this.start);
        }
        return -1;
    }
}
