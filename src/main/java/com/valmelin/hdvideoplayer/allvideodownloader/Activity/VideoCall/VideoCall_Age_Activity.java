/*
 * Shows ages 18 to 60 on a horizontal snapping picker and writes the centred position into the
 * static AppState.selectedAgePosition, so later screens can read it. The picker's centre listener
 * is the only place the selection changes. Each change redraws the whole list. The next button and
 * the back key both go through AdHelper ads, and the screen moves on or finishes only inside the
 * ad callback.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.VideoCall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.hdvideoplayer.allvideodownloader.Activity.VideoCall.ExtraPiicker.PickerLayoutManager;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import java.util.ArrayList;

import app.age.adapter.AgeAdapter;
import app.age.adapter.AgeItem;
import app.base.BaseActivity;
import app.prefs.AdHelper;
import app.prefs.AppState;

/**
 * Age choice on a horizontal wheel, after the gender screen and before the call. The age that
 * comes to rest in the centre is kept in AppState.selectedAgePosition and highlighted.
 */
public class VideoCall_Age_Activity extends BaseActivity {

    public RecyclerView ageList;
    public PickerLayoutManager pickerLayoutManager;
    public AgeAdapter ageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call_age);

        // The list holds 43 items, 18 through 60 inclusive. Position 0 is age 18, so a stored
        // position p stands for age 18 + p.
        ArrayList<AgeItem> ages = new ArrayList<>();
        for (int age = 18; age <= 60; age++) {
            // Every item starts with its flag false.
            ages.add(new AgeItem(String.valueOf(age), false));
        }
        ageAdapter = new AgeAdapter(this, ages);
        pickerLayoutManager = new PickerLayoutManager(this, PickerLayoutManager.HORIZONTAL, false);
        pickerLayoutManager.setCenterItemListener(new PickerLayoutManager.OnCenterItemSelectedListener() {
            @Override
            public void onCenterItemSelected(View v) {
                // The stored value is the position, not the age; position 5 is age 23.
                // notifyDataSetChanged rebinds every row so the highlight can move to the new
                // centre.
                AppState.selectedAgePosition = pickerLayoutManager.getSelectedPosition();
                ageAdapter.notifyDataSetChanged();
            }
        });
        ageList = findViewById(R.id.rv_age);
        ageList.setLayoutManager(pickerLayoutManager);
        ageList.setAdapter(ageAdapter);
        // Each scroll comes to rest with one age exactly in the centre.
        new LinearSnapHelper().attachToRecyclerView(ageList);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation waits for the ad callback whether or not an ad showed. AdHelperTest
                // expects that callback exactly once even when no ad loads.
                AdHelper.showInterstitial(VideoCall_Age_Activity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onComplete(boolean adShown) {
                        startActivity(new Intent(VideoCall_Age_Activity.this, MakeVideoCallActivity.class));
                        // Finishing removes this screen, so back from the call screen does not
                        // land here.
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key also goes through the exit ad, and the screen finishes only in its
        // callback; super.onBackPressed is never called.
        AdHelper.showExitAd(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {
                finish();
            }
        });
    }
}
