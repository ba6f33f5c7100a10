package com.zenvano.statusmakerapp.CommonData;

import c.b.o;
import c.b.x;

import okhttp3.ac;

/**
 * Every method takes its full target as url; the last three also send a "category" value.
 */
public interface ApiService {

    @c.b.f
    c.b_2<ac> fetchItems(@x String url);

    @c.b.e
    @o
    c.b_2<ac> submitCategory(@x String url, @c.b.c_2(a = "category") String category);


    @c.b.e
    @o
    c.b_2<ac> updateCategory(@x String url, @c.b.c_2(a = "category") String category);

    @c.b.e
    @o
    c.b_2<ac> removeCategory(@x String url, @c.b.c_2(a = "category") String category);
}
