/*
 * Writer that sends text to Android's debug log under the tag FragmentManager, one log entry per
 * line. Characters collect in a StringBuilder until a newline arrives, and flush and close emit
 * any partial line left over. Every mode uses the same buffer size, tag and flushing steps.
 */
package app.fragment;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    public final int mode;
    public final StringBuilder buffer;
    public final String tag;

    public LogWriter(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.buffer = new StringBuilder(128);
                this.tag = "FragmentManager";
                break;
            default:
                this.buffer = new StringBuilder(128);
                this.tag = "FragmentManager";
                break;
        }
    }

    /**
     * Logs the whole buffer as one entry and empties it; an empty buffer logs nothing, so repeated
     * flushes or back-to-back newlines add no blank entries.
     */
    public final void flushBuffer() {
        switch (this.mode) {
            case 0:
                StringBuilder sb = this.buffer;
                if (sb.length() > 0) {
                    Log.d(this.tag, sb.toString());
                    sb.delete(0, sb.length());
                    break;
                }
                break;
            default:
                StringBuilder sb2 = this.buffer;
                if (sb2.length() > 0) {
                    Log.d(this.tag, sb2.toString());
                    sb2.delete(0, sb2.length());
                    break;
                }
                break;
        }
    }

    @Override
    public final void close() {
        switch (this.mode) {
            case 0:
                flushBuffer();
                break;
            default:
                flushBuffer();
                break;
        }
    }

    @Override
    public final void flush() {
        switch (this.mode) {
            case 0:
                flushBuffer();
                break;
            default:
                flushBuffer();
                break;
        }
    }

    // Buffers characters and logs each completed line.
    @Override
    public final void write(char[] chars, int offset, int count) {
        StringBuilder sb;
        StringBuilder sb2;
        switch (this.mode) {
            case 0:
                // Newlines are never stored: writing ab, a newline, then cd logs "ab" and keeps
                // "cd" buffered until the next newline, flush or close.
                for (int index = 0; index < count; index++) {
                    char c = chars[offset + index];
                    if (c == '\n') {
                        flushBuffer();
                    } else {
                        sb2 = this.buffer;
                        sb2.append(c);
                    }
                }
                return;
            default:
                for (int index = 0; index < count; index++) {
                    char c2 = chars[offset + index];
                    if (c2 == '\n') {
                        flushBuffer();
                    } else {
                        sb = this.buffer;
                        sb.append(c2);
                    }
                }
                return;
        }
    }
}
