/*
 * A callback the image adapters call, with no arguments, after each selection change.
 */
package com.zenvano.statusmakerapp.CommonData.ImageCreator;

public interface SelectionListener<T> {
    void onSelectionChanged();
}
