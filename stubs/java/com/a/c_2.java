// Stand-in for the downloader's result listener (the library is not served here); called on the
// main thread.
package com.a;

public interface c_2 {

    /** The file is complete. */
    void a();

    /** The download failed. */
    void b();
}
