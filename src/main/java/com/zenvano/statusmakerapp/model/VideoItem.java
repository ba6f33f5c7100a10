/*
 * Serializable holder of a video's file name and three URL fields.
 */
package com.zenvano.statusmakerapp.model;

import java.io.Serializable;

public final class VideoItem implements Serializable {
    public String fileName;
    public String altVideoUrl;
    public String videoUrl;
    public String previewUrl;
}
