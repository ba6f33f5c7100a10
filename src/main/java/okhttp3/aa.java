/*
 * Abstract body of bytes with three public factories. One wraps a ByteString. The other two encode
 * a String or take a byte array, and both end in a private factory that writes a bounded slice of
 * the array. Each anonymous subclass reports a media type through a(), a byte length through b(),
 * and writes its bytes to a BufferedSink through a(sink). The base b() returns -1 when the length
 * is not overridden.
 */
package okhttp3;

import java.io.IOException;
import java.nio.charset.Charset;

import javax.annotation.Nullable;

import okio.BufferedSink;
import okio.ByteString;

public abstract class aa {
    public static aa a(@Nullable final MediaType contentType, final ByteString content) {
        return new aa() {
            @Override
            @Nullable
            public final MediaType a() {
                return contentType;
            }

            @Override
            public final long b() {
                return content.size();
            }

            @Override
            public final void a(BufferedSink sink) throws IOException {
                sink.write(content);
            }
        };
    }

    private static aa a(@Nullable final MediaType contentType, final byte[] content, final int byteCount) {
        if (content == null) {
            throw new NullPointerException("content == null");
        }
        // A byteCount larger than the array length throws here, before any body is built.
        okhttp3.internal.Util.checkOffsetAndCount(content.length, 0, byteCount);
        return new aa() {
            // The offset is fixed at 0, so the body writes the first byteCount bytes, which is the
            // whole array when called from the public factories.
            final int offset = 0;

            @Override
            @Nullable
            public final MediaType a() {
                return contentType;
            }

            @Override
            public final long b() {
                return byteCount;
            }

            @Override
            public final void a(BufferedSink sink) throws IOException {
                sink.write(content, this.offset, byteCount);
            }
        };
    }

    public static aa a(@Nullable MediaType contentType, String content) {
        // When the content type names no charset, "; charset=utf-8" is appended and the default
        // Util.UTF_8 encodes the text. A declared charset is used as is.
        Charset charset = okhttp3.internal.Util.UTF_8;
        if (contentType != null) {
            Charset declared = contentType.charset(null);
            if (declared == null) {
                // For example, text/plain becomes text/plain; charset=utf-8, which matches the
                // charset used to encode the bytes.
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            } else {
                charset = declared;
            }
        }
        byte[] bytes = content.getBytes(charset);
        return a(contentType, bytes, bytes.length);
    }

    public static aa a(byte[] content) {
        return a(null, content, content.length);
    }

    @Nullable
    public abstract MediaType a();

    public abstract void a(BufferedSink sink) throws IOException;

    /**
     * A value of -1 stands for an unknown length; every factory subclass overrides it with an
     * exact size.
     */
    public long b() {
        return -1L;
    }
}
