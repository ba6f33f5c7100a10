/*
 * An Application subclass that holds app-wide state, mainly a gallery index built from the
 * device's MediaStore images. onCreate stores the singleton, opens preferences, overrides the
 * system fonts, loads images when storage permission allows, then starts the ad SDKs. loadImages
 * groups image rows by bucket into imagesByBucket and bucketOrder, getImagesForBucket reads that
 * index, and reloadImages clears the static lists and rebuilds it. The static imageList holds
 * picked images, and removeImageAt and clearCache adjust their count fields. Other classes reach
 * this object through getInstance, which is null until onCreate has run.
 */
package com.zenvano.statusmakerapp.CommonData;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.internal.ads.dqh;
import com.zenvano.statusmakerapp.CommonData.ImageCreator.ImageFilter;
import com.zenvano.statusmakerapp.CommonData.ImageCreator.ImageItem;
import com.zenvano.statusmakerapp.CommonData.ImageCreator.ImageSelector;
import com.zenvano.statusmakerapp.CommonData.ImageCreator.StoragePermissionChecker;
import com.zenvano.statusmakerapp.CommonData.ImageCreator.SortOrder;
import com.zenvano.statusmakerapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AppController extends Application {
    /**
     * Shared selection list. removeImageAt lowers the removed item's count by one, and clearCache
     * zeroes every count before emptying the list.
     */
    public static final ArrayList<ImageItem> imageList = new ArrayList<>();
    public static AppController instance;
    public static int maxImageWidth = 1280;
    public static int maxImageHeight = 720;
    /**
     * Maps each bucket id to its images, newest first. loadImages replaces the whole map on every
     * call.
     */
    public HashMap<String, ArrayList<ImageItem>> imagesByBucket;
    /**
     * Set to the bucket of the last scanned image under DCIM/Camera/. It is left unchanged when no
     * image matches.
     */
    public static String cameraBucketId;
    /**
     * Bucket ids in first-seen order. Rows arrive newest first, so the bucket holding the newest
     * image comes first.
     */
    public ArrayList<String> bucketOrder;
    /**
     * Becomes the bucket of the newest image. It stays at its previous value when the query
     * returns no rows.
     */
    public String currentBucketId = "";
    public int maxItems = Integer.MAX_VALUE;
    public static int selectedIndex;
    public boolean isPaused = false;

    public static String currentPath;
    /**
     * loadImages declares a local variable with the same name for its query, so this field plays
     * no part there.
     */
    public SortOrder sortOrder = SortOrder.Random;
    public float scaleFactor = 2.f;
    public boolean isSelectionMode = false;
    public static String whatsAppBucketId;
    public static int defaultColumns = 1;
    public static String cameraDirPath;
    public static ArrayList<String> folderNames = new ArrayList<>();
    public static boolean isInitialized = false;
    public ImageSelector imageSelector;
    public ImageFilter imageFilter;
    public static boolean isAdLoaded = false;

    public final void loadImages() {

        // Matching is by string prefix, and the trailing slash stops a path such as
        // .../DCIM/Camera2/x.jpg from matching.
        String cameraPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";


        String whatsAppPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Images/";


        // The containers are new on each call, so earlier results are dropped rather than merged.
        bucketOrder = new ArrayList<>();
        imagesByBucket = new HashMap<>();

        final String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION};
        // Sorting by newest first sets both the order inside each bucket and the order of
        // bucketOrder.
        final String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);


        // An empty result skips the loop and leaves both containers empty.
        if (c.moveToFirst()) {
            int bucketNameColumn = c.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketColumn = c.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int dateColumn = c.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
            currentBucketId = c.getString(bucketColumn);
            do {
                ImageItem item = new ImageItem();
                item.path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));

                // GIFs are skipped. In a do-while, continue still reaches moveToNext, so the scan
                // goes on.
                if (item.path.endsWith(".gif")) continue;

                String date = c.getString(dateColumn);
                String bucketName = c.getString(bucketNameColumn);
                String bucketId = c.getString(bucketColumn);
                // The contains check keeps each id only once, in first-seen order.
                if (bucketOrder.contains(bucketId) == false) bucketOrder.add(bucketId);
                ArrayList<ImageItem> bucket = imagesByBucket.get(bucketId);
                if (bucket == null) {
                    bucket = new ArrayList<>();
                }
                item.bucketName=bucketName;
                bucket.add(item);

                // A later matching row overwrites an earlier one. Because rows run newest to
                // oldest, the oldest matching image's bucket is what remains.
                if (item.path.startsWith(cameraPath))
                    cameraBucketId = bucketId;
                if (item.path.startsWith(whatsAppPath))
                    whatsAppBucketId = bucketId;


                // Putting an existing list back changes nothing. For a bucket seen for the first
                // time, this is what stores it.
                imagesByBucket.put(bucketId, bucket);
            } while (c.moveToNext());
        }
        c.close();

        System.out.println("HashMap..." + imagesByBucket.toString());
    }


    /**
     * An unknown id gets a new empty list, so callers never receive null. That list is not stored,
     * so adding to it leaves imagesByBucket unchanged.
     */
    public final ArrayList<ImageItem> getImagesForBucket(String bucketId) {
        ArrayList<ImageItem> images = imagesByBucket.get(bucketId);
        if (images == null) images = new ArrayList<>();
        return images;
    }

    /**
     * Empties folderNames and imageList, then rebuilds the index. Unlike clearCache, it does not
     * zero the items' count fields.
     */
    public final void reloadImages() {
        folderNames.clear();
        imagesByBucket = null;
        imageList.clear();
        System.gc();
        loadImages();
    }


    public static AppController getInstance() {
        return instance;
    }

    /**
     * An index at or past the end of the list is ignored.
     */
    public static void removeImageAt(int positionToRemove) {
        if (positionToRemove < imageList.size()) {
            ImageItem removedItem = imageList.remove(positionToRemove);
            removedItem.count--;
        }
    }

    /**
     * Drops the selection: each picked image's count goes back to 0 and imageList is emptied.
     */
    public final void clearCache() {
        for (ImageItem item : imageList) {
            item.count = 0;
        }
        imageList.clear();
    }

    /**
     * Reads current_theme from the "theme" preferences file. When the key is missing, it returns
     * the string form of SortOrder.Random.
     */
    public final String getCurrentTheme() {
        SharedPreferences sharedPreferences = getSharedPreferences("theme", MODE_PRIVATE);

        return sharedPreferences.getString("current_theme", SortOrder.Random.toString());

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because PreferenceHelper.initPrefs calls getInstance on the next line and
        // needs a non-null instance.
        instance = this;
        PreferenceHelper.initPrefs();

        // The same bundled font is passed for all four typeface names, so each family uses that
        // one file.
        FontHelper.overrideFont(this, "DEFAULT", "font/SnigletRegular.ttf");
        FontHelper.overrideFont(this, "MONOSPACE", "font/SnigletRegular.ttf");
        FontHelper.overrideFont(this, "SERIF", "font/SnigletRegular.ttf");
        FontHelper.overrideFont(this, "SANS_SERIF", "font/SnigletRegular.ttf");

        StoragePermissionChecker storagePermissionChecker = new StoragePermissionChecker(this);
        // Images load at startup only below API 23 or once write permission is granted. Otherwise
        // they must be loaded later.
        if (!(Build.VERSION.SDK_INT >= 23
                && storagePermissionChecker.context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
            loadImages();
        }


        // Mobile Ads initialization with the AdMob app id
        dqh.a().a(instance, getResources().getString(R.string.admobAppId), null);
        AudienceNetworkAds.initialize(instance);

    }

}
