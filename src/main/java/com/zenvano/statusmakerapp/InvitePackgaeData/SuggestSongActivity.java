/*
 * Collects a song suggestion. On creation it shows a progress indicator and loads an interstitial
 * that is shown as soon as it loads, with the progress dismissed on load or on error. Submitting
 * non-blank text opens a confirmation dialog that only its OK button closes, and then clears the
 * input.
 */
package com.zenvano.statusmakerapp.InvitePackgaeData;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;

public class SuggestSongActivity extends AppCompatActivity {

    private Activity hostActivity;
    private EditText messageInput;
    private Button submitButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_song);

        hostActivity=this;
        UiUtils.setupToolbar(hostActivity,getResources().getString(R.string.suggestSong));


        messageInput=(EditText)findViewById(R.id.etEnterSong);
        submitButton=(Button) findViewById(R.id.btnSubmit);

        UiUtils.showProgress(hostActivity);
        final InterstitialAd interstitialAd = new InterstitialAd(this,getResources().getString(R.string.facebookInterstitialAd));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                UiUtils.dismissProgress();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                UiUtils.dismissProgress();
                // The ad is shown from the load callback, so it appears only after a successful
                // load and never after onError.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });
        interstitialAd.loadAd();

        // Keeps the keyboard hidden when the screen opens even though the layout contains a text
        // field.
        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so text made only of spaces counts as empty and
                // shows the field error.
                if (TextUtils.isEmpty(messageInput.getText().toString().trim())) {
                    messageInput.setError("Please enter suggestion");
                    messageInput.requestFocus();
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                    View dialogView = hostActivity.getLayoutInflater().inflate(R.layout.layout_dialog_message_sent, null);
                    builder.setView(dialogView);
                    // Not cancelable, so back presses and outside taps leave it open until OK is
                    // pressed.
                    builder.setCancelable(false);
                    final AlertDialog dialog = builder.create();
                    // The animation style is set on the window attributes before show() so that it
                    // applies when the dialog appears.
                    dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    // The views are looked up on the dialog after show(), once its custom content
                    // is in place.
                    TextView descriptionView = (TextView) dialog.findViewById(R.id.tvDescription);
                    Button okButton = (Button) dialog.findViewById(R.id.btnOk);
                    descriptionView.setText("Your suggestion is submited.");

                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // The field is cleared right after the dialog appears, ready for another
                    // suggestion.
                    messageInput.setText("");
                }
            }
        });
    }
}
