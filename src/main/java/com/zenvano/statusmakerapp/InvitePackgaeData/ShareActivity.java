/*
 * Offers sharing of the app. On creation it starts loading an interstitial and a native ad, each
 * inside its own try block, so an exception there is caught and the share buttons are still set
 * up. Each of the four buttons passes a package name or the "Other" marker to shareImage, which
 * writes the launcher icon as a JPEG into the external cache and sends it with a download message
 * through ACTION_SEND. A named package is used only when isAppInstalled finds it; otherwise a
 * toast is shown.
 */
package com.zenvano.statusmakerapp.InvitePackgaeData;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity hostActivity;
    /**
     * Receives the rendered native ad once it loads; it stays empty if loading fails.
     */
    LinearLayout adContainer;
    private LinearLayout whatsappButton,instagramButton,facebookButton,otherButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        hostActivity=this;
        UiUtils.setupToolbar(hostActivity,getResources().getString(R.string.shareApp));

        try {
            // The progress shown here is dismissed by two of the listener callbacks below.
            UiUtils.showProgress(hostActivity);
            final InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.a(getResources().getString(R.string.admobInterstitialAd));
            interstitialAd.a(new AdRequest.Builder().a());
            interstitialAd.a(new AdListener() {
                @Override
                public void a() {
                    UiUtils.dismissProgress();
                    interstitialAd.a.b();
                }

                @Override
                public void a(int error) {
                    UiUtils.dismissProgress();
                }

                @Override
                public void b() {

                }

                @Override
                public void c() {

                }

                @Override
                public void d() {

                }

                @Override
                public void e() {

                }
            });


        } catch (Exception e) {
            // Any exception during the interstitial setup is only printed, and creation continues
            // with the native ad.
            System.out.println(e+"");
        }


        try {
            adContainer=(LinearLayout)findViewById(R.id.nativeAdContainer);
            final NativeAd nativeAd = new NativeAd(this,getResources().getString(R.string.facebookNativeAd));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The rendered view is added at full width with a fixed height of 800, and
                    // LayoutParams sizes are in pixels.
                    View adView  = NativeAdView.render(ShareActivity.this, nativeAd);
                    adContainer.addView(adView, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 800));
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            });
            // Results arrive through the listener above; an exception thrown during setup is
            // swallowed by the empty catch.
            nativeAd.loadAd();
        }catch (Exception e){}



        whatsappButton=(LinearLayout)findViewById(R.id.llWhatsapp);
        instagramButton=(LinearLayout)findViewById(R.id.llInstagram);
        facebookButton=(LinearLayout)findViewById(R.id.llFacebook);
        otherButton=(LinearLayout)findViewById(R.id.llOther);

        whatsappButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Ids not in the switch leave the method without sharing anything.
        String packageName="";
        switch (v.getId()){
            case R.id.llWhatsapp:
                packageName="com.whatsapp";
                shareImage(packageName);
                break;
            case R.id.llInstagram:
                packageName="com.instagram.android";
                shareImage(packageName);
                break;
            case R.id.llFacebook:
                packageName="com.facebook.katana";
                shareImage(packageName);
                break;
            case R.id.llOther:
                // "Other" is a marker, not a package; shareImage compares against it to open a
                // chooser that is not restricted to one app.
                packageName="Other";
                shareImage(packageName);
                break;
        }
    }

    private void shareImage(String packageName){
        String shareTextAll="Download now "+getResources().getString(R.string.app_name)+": \nhttps://play.google.com/store/apps/details?id=com.zenvano.statusmakerapp";

        // The launcher icon is written to the same file name on every call, so each share
        // overwrites the previous image.
        Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
        String bitmapPath = getExternalCacheDir()+"/"+"shareimage.jpg";
        File file = new File(bitmapPath);
        try {
            OutputStream out = new FileOutputStream(file);
            // JPEG quality 100 is the top of the 0 to 100 scale.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        }catch (Exception e){
            // A failed write is only logged; the intent below is still built with the file path.
            e.printStackTrace();
        }

        String temPath = file.getPath();


        if (packageName.equals("Other")){
            Uri bmpUri = Uri.parse("file://"+temPath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareTextAll);
            shareIntent.setType("image/jpg");
            startActivity(Intent.createChooser(shareIntent, "Share with"));
        }
        else {
            if (isAppInstalled(packageName)) {
                Uri bmpUri = Uri.parse("file://" + temPath);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareTextAll);
                shareIntent.setType("image/jpg");
                // setPackage limits the chooser's targets to the chosen app.
                shareIntent.setPackage(packageName);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            } else {
                Toast.makeText(hostActivity, "This app is not installed on phone.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isAppInstalled(String appPackageName) {
        PackageManager packageManager = hostActivity.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false; a normal return means the package is present.
            packageManager.getPackageInfo(appPackageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
