// Stand-in for the downloader's progress listener (the library is not served here); called on the
// main thread.
package com.a;

public interface e_2 {

    void a(j progress);
}
