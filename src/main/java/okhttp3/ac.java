/*
 * Abstract readable body backed by the BufferedSource returned by c(), with its media type from
 * a() and its length from b(). The static factories either wrap an existing source or write a byte
 * array into an okio Buffer. d() reads the whole source as a string and closes it whether or not
 * reading succeeds, while a_2 is a Reader that decodes a source lazily. e() gives the fallback
 * charset; when the source starts with a byte order mark, bomAwareCharset uses the charset of that
 * mark instead.
 */
package okhttp3;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import javax.annotation.Nullable;

import okio.Buffer;
import okio.BufferedSource;

public abstract class ac implements Closeable {
    @Nullable
    public Reader a;

    public static ac a(@Nullable final MediaType contentType, final long contentLength, final BufferedSource source) {
        if (source == null) {
            throw new NullPointerException("source == null");
        }
        return new ac() {
            @Override
            @Nullable
            public final MediaType a() {
                return contentType;
            }

            @Override
            public final long b() {
                return contentLength;
            }

            @Override
            public final BufferedSource c() {
                return source;
            }
        };
    }

    public static ac a(byte[] content) {
        Buffer buffer = new Buffer().write(content);
        // The reported length is the array length, and the Buffer holds exactly those bytes.
        return a(null, content.length, buffer);
    }

    public static final class a_2 extends Reader {
        private final Charset b;
        /**
         * Set by close; any read after that throws IOException.
         */
        private boolean c;
        @Nullable
        private Reader d;
        private final BufferedSource a;

        public a_2(BufferedSource source, Charset charset) {
            this.a = source;
            this.b = charset;
        }

        @Override
        public final void close() throws IOException {
            this.c = true;
            Reader reader = this.d;
            if (reader != null) {
                reader.close();
            } else {
                // Before any read there is no decoding reader yet, so the source itself is closed.
                this.a.close();
            }
        }

        @Override
        public final int read(char[] buffer, int offset, int length) throws IOException {
            if (this.c) {
                throw new IOException("Stream closed");
            }
            Reader reader = this.d;
            if (reader == null) {
                // The charset is resolved on the first read, from Util.bomAwareCharset applied to the source and
                // b, not in the constructor.
                Charset charset = okhttp3.internal.Util.bomAwareCharset(this.a, this.b);
                reader = new InputStreamReader(this.a.inputStream(), charset);
                this.d = reader;
            }
            return reader.read(buffer, offset, length);
        }
    }

    /**
     * Falls back to Util.UTF_8 when there is no content type, or when it names no charset.
     */
    public final Charset e() {
        MediaType contentType = a();
        return contentType != null ? contentType.charset(okhttp3.internal.Util.UTF_8) : okhttp3.internal.Util.UTF_8;
    }

    @Nullable
    public abstract MediaType a();

    public abstract long b();

    public abstract BufferedSource c();

    public final String d() throws IOException {
        BufferedSource source = c();
        try {
            // A leading byte order mark, if present, is consumed and chooses the charset;
            // otherwise the charset from e() decodes the rest.
            return source.readString(okhttp3.internal.Util.bomAwareCharset(source, e()));
        } finally {
            // closeQuietly ignores errors from closing, so a failure during reading is the
            // exception that propagates.
            okhttp3.internal.Util.closeQuietly(source);
        }
    }

    @Override
    public void close() {
        okhttp3.internal.Util.closeQuietly(c());
    }
}
