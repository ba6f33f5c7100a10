/*
 * Holds a category's name, url and thumbnail URL as public fields.
 */
package com.zenvano.statusmakerapp.model;

public final class Category {
    public String name;
    public String url;
    public String thumbnailUrl;
}
