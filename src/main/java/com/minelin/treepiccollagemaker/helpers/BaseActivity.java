package com.minelin.treepiccollagemaker.helpers;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the screens with ads: initViews() finds the content view that holds the screen's
 * admobViewContainer, which the screens hand to AdManager and AdHelper.
 */
public class BaseActivity extends AppCompatActivity {
    public View adContainer;

    protected void initViews() {
        adContainer = findViewById(android.R.id.content);
    }
}
