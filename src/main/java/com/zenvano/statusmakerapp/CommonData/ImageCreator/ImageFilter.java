/*
 * Declares an interface that has no methods and no constants.
 */
package com.zenvano.statusmakerapp.CommonData.ImageCreator;

public interface ImageFilter {
}
