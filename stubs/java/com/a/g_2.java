// Stand-in for the downloader's entry point (the library is not served here): g_2.a(url, dir, name)
// builds a download request, g_2.a() cancels every running download.
package com.a;

import com.a.f.a_2;

public class g_2 {

    public static a_2.Builder a(String url, String dirPath, String fileName) {
        return new a_2.Builder(url, dirPath, fileName);
    }

    public static void a() {
        a_2.cancelAll();
    }
}
