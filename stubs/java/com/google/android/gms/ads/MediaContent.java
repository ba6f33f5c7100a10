// Stand-in for Google Mobile Ads' MediaContent (the SDK is not served here): the type of a native
// ad's main media, shown by a MediaView.
package com.google.android.gms.ads;

public interface MediaContent {
}
