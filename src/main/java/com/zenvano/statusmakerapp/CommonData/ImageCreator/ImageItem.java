package com.zenvano.statusmakerapp.CommonData.ImageCreator;

/**
 * One image of a MediaStore bucket. count is how many times it is in AppController.imageList.
 */
public class ImageItem {
    public String path;
    public String bucketName;
    public int count;
}
