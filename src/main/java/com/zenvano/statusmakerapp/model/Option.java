/*
 * Holds a name and value pair as public mutable fields.
 */
package com.zenvano.statusmakerapp.model;

public final class Option {
    public String name;
    public String value;
}
