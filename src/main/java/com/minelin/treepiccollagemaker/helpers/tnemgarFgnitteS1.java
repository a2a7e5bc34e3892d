/*
 * Shows a swipeable set of pages, one per entry copied from AppConfig.appInfoList, along with a
 * download button and an exit button. onCreate wires the views and sets the top, pager and bottom
 * margins as fractions of the screen width in pixels. It also loads fonts from assets and installs
 * the inner AppPagerAdapter. For each page, the adapter inflates a layout, binds its views into
 * shared fields, sizes them by display density, then fills them from the list entry at that
 * position. The download button uses the pager's current index to pick an entry from
 * AppConfig.appInfoList and opens its store page.
 */
package com.minelin.treepiccollagemaker.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.minelin.treepiccollagemaker.R;

import java.util.ArrayList;

/**
 * The activity is its own click listener; onCreate registers it on the download and exit buttons.
 */
public class tnemgarFgnitteS1 extends BaseActivity implements View.OnClickListener {

    ViewPager viewPager;
    RelativeLayout viewPagerLayout;
    LinearLayout topLayout, bottomLayout;
    FrameLayout downloadButton, exitButton;
    /**
     * Display width in pixels, read once in onCreate; every margin below is an integer percentage
     * of it.
     */
    int screenWidth;
    CircleIndicator indicator;

    /**
     * Builds a market: URI with the package name as the id parameter and asks the system to view
     * it. If no installed activity handles that URI, startActivity throws
     * ActivityNotFoundException, which is caught and shown as a short toast instead of crashing.
     */
    public void openPlayStore(String appPackageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app can open this link", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {

        // Only the two buttons registered in onCreate call this; any other id matches no case and
        // does nothing.
        switch (view.getId()) {
            case R.id.FL_Download:
                // The pager's current index is used directly on AppConfig.appInfoList. This works
                // because the adapter holds a copy of that list made in onCreate in the same
                // order; if the shared list changes afterwards, the index can point at a different
                // entry than the page shown.
                openPlayStore(AppConfig.appInfoList.get(viewPager.getCurrentItem()).getPackageName());
                break;

            case R.id.FL_Exit:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_pager_fragment);


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        topLayout = (LinearLayout) findViewById(R.id.Ll_TopText);
        bottomLayout = (LinearLayout) findViewById(R.id.LL_Bottom);
        viewPagerLayout = (RelativeLayout) findViewById(R.id.RL_ViewPager);
        downloadButton = (FrameLayout) findViewById(R.id.FL_Download);
        exitButton = (FrameLayout) findViewById(R.id.FL_Exit);
        indicator = (CircleIndicator) findViewById(R.id.indicator);

        downloadButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);


        // Width in pixels. For example, at 1080 px the pager's top margin below is 1080 * 28 / 100
        // = 302 px and the top and bottom gaps are 54 px, with integer division dropping the
        // fraction.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();


        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Multiplying before dividing keeps the result in integer math; writing 28 / 100 first
        // would give 0 and no margin.
        pagerParams.setMargins(0, screenWidth * 28 / 100, 0, 0);
        viewPagerLayout.setLayoutParams(pagerParams);


        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top text block is pinned to the parent's top edge and the bottom block to its bottom
        // edge, each with a gap of 5% of the width.
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topParams.setMargins(0, (screenWidth * 5) / 100, 0, 0);
        topLayout.setLayoutParams(topParams);

        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomParams.setMargins(0, 0, 0, (screenWidth * 5) / 100);
        bottomLayout.setLayoutParams(bottomParams);

        // The adapter gets its own copy of AppConfig.appInfoList, so later additions or removals
        // in the shared list do not change the pages.
        ArrayList<AppInfo> appDetails = new ArrayList<>();
        appDetails.addAll(AppConfig.appInfoList);
        viewPager.setAdapter(new AppPagerAdapter(appDetails, tnemgarFgnitteS1.this));
        indicator.setViewPager(viewPager);

        TextView txtToday, txtYou, txtExit, txtDownload;
        txtToday = (TextView) findViewById(R.id.txtToday);
        txtYou = (TextView) findViewById(R.id.txtYou);
        txtExit = (TextView) findViewById(R.id.txtExit);
        txtDownload = (TextView) findViewById(R.id.txtDownload);

        // One regular typeface is loaded from assets and shared by three labels; txtYou gets the
        // light variant instead.
        Typeface tfTxt = Typeface.createFromAsset(getAssets(), "test/HelveticaNeue.ttf");

        txtDownload.setTypeface(tfTxt);
        txtExit.setTypeface(tfTxt);
        txtToday.setTypeface(tfTxt);
        txtYou.setTypeface(Typeface.createFromAsset(getAssets(), "test/HelveticaNeue-Light.otf"));

    }



    /**
     * A non-static inner adapter: its screenWidth initializer calls the enclosing activity's
     * window manager. The view fields hold only the views of the page most recently passed to
     * bindViews. They are overwritten on every instantiateItem call, so they must be used before
     * the next page is built.
     */
    public class AppPagerAdapter extends PagerAdapter {
        ArrayList<AppInfo> appList;
        Context context;
        Activity activity;
        LayoutInflater inflater;
        CardView card;
        RelativeLayout mainContainer;
        ImageView appImage;
        TextView txtAppName, txtTagLine, txtShortDesc, txtAdvertisement;
        TextView txtDownloads, txtDownloadText, txtRate;
        LinearLayout downMainLayout, ratingsLayout, mainTextLayout;
        /**
         * Evaluated once when the adapter is constructed, giving the same pixel width as the
         * activity's field.
         */
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        /**
         * The context is cast to Activity for the resource lookups in applyDensityLayout and
         * spToPx, so a non-Activity context would throw ClassCastException here. onCreate passes
         * the activity itself.
         */
        public AppPagerAdapter(ArrayList<AppInfo> appList, Context context) {
            this.appList = appList;
            this.context = context;
            this.activity = (Activity) context;
        }


        /**
         * Looks up every child view of one inflated page, stores them in the adapter fields and
         * applies fonts from assets. It finishes with applyDensityLayout, which reads those fields
         * and so must run after all of them are set.
         */
        private void bindViews(View view) {
            card = (CardView) view.findViewById(R.id.card);
            mainContainer = (RelativeLayout) view.findViewById(R.id.MainContainer);
            appImage = (ImageView) view.findViewById(R.id.AppImage);

            mainTextLayout = (LinearLayout) view.findViewById(R.id.LL_MainTextArea);
            downMainLayout = (LinearLayout) view.findViewById(R.id.LL_DownMain);
            ratingsLayout = (LinearLayout) view.findViewById(R.id.LL_ratings);

            txtAppName = (TextView) view.findViewById(R.id.txtAppName);
            txtDownloadText = (TextView) view.findViewById(R.id.txtDownloadText);
            txtDownloads = (TextView) view.findViewById(R.id.txtDownloads);
            txtRate = (TextView) view.findViewById(R.id.txtRate);
            txtTagLine = (TextView) view.findViewById(R.id.txtTagLine);
            txtShortDesc = (TextView) view.findViewById(R.id.txtShortDesc);
            txtAdvertisement = (TextView) view.findViewById(R.id.txtAdvertisement);

            txtAppName.setTypeface(Typeface.createFromAsset(context.getAssets(), "test/HelveticaNeue Medium.ttf"));
            txtShortDesc.setTypeface(Typeface.createFromAsset(context.getAssets(), "test/HelveticaNeue-Light.otf"));
            Typeface regularTypeface = Typeface.createFromAsset(context.getAssets(), "test/HelveticaNeue.ttf");

            txtTagLine.setTypeface(regularTypeface);
            txtDownloadText.setTypeface(regularTypeface);
            txtDownloads.setTypeface(regularTypeface);
            txtAdvertisement.setTypeface(regularTypeface);

            applyDensityLayout();
        }

        // Sizes the page views from the screen width and picks text sizes per density bucket
        private void applyDensityLayout() {
            // Density is the display's scale factor relative to a 1.0 baseline. The ranges below
            // do not overlap, so at most one sizing block runs; for example, density 2.75 falls
            // only in the 2.5 to 3.0 block. Every sizing block sets the same width-based layout
            // and differs only in text sizes.
            float density = activity.getResources().getDisplayMetrics().density;
            Log.e("Den :", " " + density);
            if (density >= 4.0) {
                Log.e("Density", "xxxhdpi");
            }
            if (density >= 3.0 && density < 4.0) {
                Log.e("Density", "xxhdpi");

                RelativeLayout.LayoutParams rlSubText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Insets the text block by 12% of the width on each side and pushes it down 65%,
                // below the card. At 1080 px that is 129 px on each side and 702 px at the top.
                rlSubText.setMargins(screenWidth * 12 / 100, screenWidth * 65 / 100, screenWidth * 12 / 100, 0);
                mainTextLayout.setLayoutParams(rlSubText);


                // The card is 65% of the width and centred horizontally. The image below gets the
                // same width so it spans the card, with its height left to the content.
                RelativeLayout.LayoutParams layoutItemAppImage = new RelativeLayout.LayoutParams(screenWidth * 65 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutItemAppImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
                card.setLayoutParams(layoutItemAppImage);

                LinearLayout.LayoutParams layoutItemImgView = new LinearLayout.LayoutParams(screenWidth * 65 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
                appImage.setLayoutParams(layoutItemImgView);
                // The page container is fixed at the screen width by 125% of it, for example 1080
                // by 1350 px.
                mainContainer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * 125 / 100));


                LinearLayout.LayoutParams layoutItemAdverText = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Leaves a gap of 6% of the width above the advertisement text, 64 px at 1080.
                layoutItemAdverText.setMargins(0, screenWidth * 6 / 100, 0, 0);
                txtAdvertisement.setLayoutParams(layoutItemAdverText);


                // Each size goes through spToPx first; for example, 6.5 sp at a scaled density of
                // 3.0 becomes 19.
                txtAppName.setTextSize(spToPx(6.5f));
                txtTagLine.setTextSize(spToPx(4.5f));
                txtDownloadText.setTextSize(spToPx(4.5f));
                txtDownloads.setTextSize(spToPx(4.5f));
                txtShortDesc.setTextSize(spToPx(4.2f));
                txtAdvertisement.setTextSize(spToPx(4.5f));
            }
            // Runs for density from 2.5 up to but not including 3.0. The layout is the same as
            // above; only the text sizes differ.
            if (density >= 2.5 && density < 3.0) {
                Log.e("Density", "xhdpi");

                RelativeLayout.LayoutParams rlSubText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlSubText.setMargins(screenWidth * 12 / 100, screenWidth * 65 / 100, screenWidth * 12 / 100, 0);
                mainTextLayout.setLayoutParams(rlSubText);


                RelativeLayout.LayoutParams layoutItemAppImage = new RelativeLayout.LayoutParams(screenWidth * 65 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutItemAppImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
                card.setLayoutParams(layoutItemAppImage);

                LinearLayout.LayoutParams layoutItemImgView = new LinearLayout.LayoutParams(screenWidth * 65 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
                appImage.setLayoutParams(layoutItemImgView);
                mainContainer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * 125 / 100));


                LinearLayout.LayoutParams layoutItemAdverText = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutItemAdverText.setMargins(0, screenWidth * 6 / 100, 0, 0);
                txtAdvertisement.setLayoutParams(layoutItemAdverText);


                // With a font scale of 1, scaled density equals density, so at 2.75 the app name
                // gets 11.5 * 2.75 = 31.625, truncated to 31.
                txtAppName.setTextSize(spToPx(11.5f));
                txtTagLine.setTextSize(spToPx(8.7f));
                txtDownloadText.setTextSize(spToPx(8.7f));
                txtDownloads.setTextSize(spToPx(8.7f));
                txtShortDesc.setTextSize(spToPx(8.5f));
                txtAdvertisement.setTextSize(spToPx(8.7f));
            }
            // Runs for density from 2.0 up to but not including 2.5, for example exactly 2.0.
            if (density >= 2.0 && density < 2.5) {
                Log.e("Density", "xhdpi");

                RelativeLayout.LayoutParams rlSubText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlSubText.setMargins(screenWidth * 12 / 100, screenWidth * 65 / 100, screenWidth * 12 / 100, 0);
                mainTextLayout.setLayoutParams(rlSubText);


                RelativeLayout.LayoutParams layoutItemAppImage = new RelativeLayout.LayoutParams(screenWidth * 65 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutItemAppImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
                card.setLayoutParams(layoutItemAppImage);

                LinearLayout.LayoutParams layoutItemImgView = new LinearLayout.LayoutParams(screenWidth * 65 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
                appImage.setLayoutParams(layoutItemImgView);
                mainContainer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * 125 / 100));


                LinearLayout.LayoutParams layoutItemAdverText = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutItemAdverText.setMargins(0, screenWidth * 6 / 100, 0, 0);
                txtAdvertisement.setLayoutParams(layoutItemAdverText);


                txtAppName.setTextSize(spToPx(9f));
                txtTagLine.setTextSize(spToPx(7f));
                txtDownloadText.setTextSize(spToPx(7f));
                txtDownloads.setTextSize(spToPx(7f));
                txtShortDesc.setTextSize(spToPx(6.5f));
                txtAdvertisement.setTextSize(spToPx(7f));

            }
            // Runs for density from 1.5 up to but not including 2.0. Its sp values are larger than
            // those of the 2.0 block.
            if (density >= 1.5 && density < 2.0) {
                Log.e("Density", "hdpi");


                RelativeLayout.LayoutParams rlSubText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlSubText.setMargins(screenWidth * 12 / 100, screenWidth * 65 / 100, screenWidth * 12 / 100, 0);
                mainTextLayout.setLayoutParams(rlSubText);


                RelativeLayout.LayoutParams layoutItemAppImage = new RelativeLayout.LayoutParams(screenWidth * 65 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutItemAppImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
                card.setLayoutParams(layoutItemAppImage);

                LinearLayout.LayoutParams layoutItemImgView = new LinearLayout.LayoutParams(screenWidth * 65 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
                appImage.setLayoutParams(layoutItemImgView);
                mainContainer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * 125 / 100));


                LinearLayout.LayoutParams layoutItemAdverText = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutItemAdverText.setMargins(0, screenWidth * 6 / 100, 0, 0);
                txtAdvertisement.setLayoutParams(layoutItemAdverText);


                txtAppName.setTextSize(spToPx(12.5f));
                txtTagLine.setTextSize(spToPx(9.5f));
                txtDownloadText.setTextSize(spToPx(9.5f));
                txtDownloads.setTextSize(spToPx(9.5f));
                txtShortDesc.setTextSize(spToPx(9f));
                txtAdvertisement.setTextSize(spToPx(9.5f));

            }
            // Runs for density from 1.0 up to but not including 1.5. It uses the same text sizes
            // as the 2.0 to 2.5 block.
            if (density >= 1.0 && density < 1.5) {
                Log.e("Density", "mdpi");


                RelativeLayout.LayoutParams rlSubText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlSubText.setMargins(screenWidth * 12 / 100, screenWidth * 65 / 100, screenWidth * 12 / 100, 0);
                mainTextLayout.setLayoutParams(rlSubText);


                RelativeLayout.LayoutParams layoutItemAppImage = new RelativeLayout.LayoutParams(screenWidth * 65 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutItemAppImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
                card.setLayoutParams(layoutItemAppImage);

                LinearLayout.LayoutParams layoutItemImgView = new LinearLayout.LayoutParams(screenWidth * 65 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
                appImage.setLayoutParams(layoutItemImgView);
                mainContainer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * 125 / 100));


                LinearLayout.LayoutParams layoutItemAdverText = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutItemAdverText.setMargins(0, screenWidth * 6 / 100, 0, 0);
                txtAdvertisement.setLayoutParams(layoutItemAdverText);


                txtAppName.setTextSize(spToPx(9f));
                txtTagLine.setTextSize(spToPx(7f));
                txtDownloadText.setTextSize(spToPx(7f));
                txtDownloads.setTextSize(spToPx(7f));
                txtShortDesc.setTextSize(spToPx(6.5f));
                txtAdvertisement.setTextSize(spToPx(7f));


            }


        }

        /**
         * applyDimension multiplies sp by the display's scaled density, which is density times the
         * user's font scale. The int cast truncates toward zero, so 4.5 sp at a scaled density of
         * 2.0 gives 9, and 4.2 sp at 1.5 gives 6.
         */
        public int spToPx(float sp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, activity.getResources().getDisplayMetrics());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false, so the inflater does not attach the view; it is
            // added to the container exactly once, below.
            inflater = LayoutInflater.from(context);
            View viewItem = inflater.inflate(R.layout.settings_view_pager_adapter, container, false);
            try {
                // Must run before the setText and image calls, because those read the fields it
                // assigns for this page.
                bindViews(viewItem);
                // Only entries whose status string contains "true" are filled; others keep the
                // layout's default content. A null status throws NullPointerException, which the
                // catch below absorbs.
                if (appList.get(position).getStatus().contains("true")) {

                    // Picasso loads the image asynchronously. The appImage reference is read now,
                    // so the load targets this page's view even after the field is reassigned for
                    // another page.
                    Picasso.with(context).load(appList.get(position).getImageUrl()).into(appImage);

                    txtAppName.setText(appList.get(position).getAppName());
                    txtDownloads.setText(appList.get(position).getDownloads());
                    txtTagLine.setText(appList.get(position).getTitle());
                    txtShortDesc.setText(appList.get(position).getDescription());
                }
            } catch (Exception e) {
                // Any failure while binding or filling is only printed. The view is still added
                // and returned, so the pager always gets a page for the position.
                e.printStackTrace();
            }

            // The root view itself serves as the page's key object. isViewFromObject and
            // destroyItem rely on that identity.
            container.addView(viewItem);
            return viewItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, since the key object is that view.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View viewItem, Object object) {
            // Pages are keyed by their own root view.
            return viewItem == object;
        }

        @Override
        public int getCount() {
            // The page count is the size of the copied list, fixed when the adapter was built; an
            // empty list yields no pages.
            return appList.size();
        }

    }
}
