package okhttp3;

import java.nio.charset.Charset;

import javax.annotation.Nullable;

/**
 * Request body. b() returns -1 unless overridden, meaning the length is unknown.
 */
public abstract class aa {
    /**
     * The same content is written on every a(sink) call, so the body can be written more than
     * once.
     */
    public static aa a(@Nullable final u contentType, final b.f content) {
        return new aa() {
            @Override
            @Nullable
            public final u a() {
                return contentType;
            }

            @Override
            public final long b() {
                return content.g();
            }

            @Override
            public final void a(b.d sink) {
                sink.e(content);
            }
        };
    }

    /**
     * offset is fixed at 0, so the first byteCount bytes of content are written.
     */
    private static aa a(@Nullable final u contentType, final byte[] content, final int byteCount) {
        if (content == null) {
            throw new NullPointerException("content == null");
        }
        okhttp3.internal.c_2.a(content.length, byteCount);
        return new aa() {
            final int offset = 0;

            @Override
            @Nullable
            public final u a() {
                return contentType;
            }

            @Override
            public final long b() {
                return byteCount;
            }

            @Override
            public final void a(b.d sink) {
                sink.c(content, this.offset, byteCount);
            }
        };
    }

    public static aa a(@Nullable u contentType, String content) {
        // When the content type names no charset, "; charset=utf-8" is appended and the default
        // c_2.e encodes the text. A declared charset is used as is.
        Charset charset = okhttp3.internal.c_2.e;
        if (contentType != null) {
            Charset declared = contentType.a((Charset) null);
            if (declared == null) {
                contentType = u.b(contentType + "; charset=utf-8");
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
    public abstract u a();

    public abstract void a(b.d sink);

    public long b() {
        return -1L;
    }
}
