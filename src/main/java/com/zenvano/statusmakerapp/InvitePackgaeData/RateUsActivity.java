/*
 * Shows a rate-us screen whose single button opens the app's store listing through a market URI
 * built from this app's own package name.
 */
package com.zenvano.statusmakerapp.InvitePackgaeData;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;

public class RateUsActivity extends AppCompatActivity {

    private Button rateButton;
    private Activity hostActivity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);

        hostActivity=this;
        UiUtils.setupToolbar(hostActivity,getResources().getString(R.string.rateUs));
        rateButton = (Button)findViewById(R.id.btnRateUs);

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + hostActivity.getPackageName()));
                hostActivity.startActivity(intent);
            }
        });
    }
}
