/*
 * An enum whose only constant is Random.
 */
package com.zenvano.statusmakerapp.CommonData.ImageCreator;

public enum SortOrder {
    Random
}
