// Stand-in for the downloader's progress value (the library is not served here).
package com.a;

public class j {

    /** Bytes downloaded so far. */
    public long a;

    /** Total bytes (the Content-Length). */
    public long b;

    public j(long soFar, long total) {
        a = soFar;
        b = total;
    }
}
