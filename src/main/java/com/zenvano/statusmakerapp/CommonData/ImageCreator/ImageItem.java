package com.zenvano.statusmakerapp.CommonData.ImageCreator;

/**
 * One image of a MediaStore bucket. count is how many times it is in AppController.imageList.
 */
public class ImageItem {
    private static int created;

    public String path;
    public String bucketName;
    public int count;
    /**
     * Items are made in the order loadImages reads the rows (newest first), so AlbumAdapter can
     * list the buckets in that order.
     */
    final int order = created++;
}
