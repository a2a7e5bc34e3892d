/*
 * Runs the launch screen: it records the first-launch time and animates a loading icon over a
 * random gradient. When the network is available, it then starts two remote loads together. A
 * Volley request fetches an app list, which AppsParseTask filters into AppConfig.appInfoList.
 * ConfigLoadTask downloads the main config on a worker thread, fills AppConfig's ad ids and URLs
 * and this class's public static fields, and sets feature flags from the time since first launch
 * and the values saved in SharedPreferences. When ConfigLoadTask finishes on the UI thread, it
 * initialises the Facebook, AdMob and OneSignal SDKs and posts DelayedStartRunnable to open
 * MainActivity, without waiting for the app list. With no network, a dialog leads straight to
 * MainActivity.
 */
package com.minelin.treepiccollagemaker.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;
import com.minelin.treepiccollagemaker.ApiEndpoints;
import com.minelin.treepiccollagemaker.tree.MainActivity;
import com.minelin.treepiccollagemaker.R;
import com.onesignal.OneSignal;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * Icon of the promoted app, decoded in ConfigLoadTask from newAppIconUrl; it stays null if the
     * download or decode fails.
     */
    public static Bitmap newAppIconBitmap;
    /**
     * These public static defaults stay in use until ConfigLoadTask overwrites them from the
     * remote JSON, and they remain whenever that load fails or no network is found.
     */
    public static String versionName = "1.0";
    public static String accountName = "DemoAcc";
    public static String privacyPolicyUrl = "http://www.apps-config.example/PrivacyPolicy/PrivacyPolicy.html";
    public static String updateAppUrl = "";
    public static String proNum = "";
    public static String osAppId = "";
    public static String providerPlayer = "market://details?id=";
    public static String newAppEnabled = "false";
    public static String newAppName;
    public static String newAppIconUrl;
    public static String newAppLink;
    public static String newAppText;
    public static String deviceModel;
    /**
     * The latest "Apps" array from the Volley response, handed to AppsParseTask.
     */
    JSONArray appsArray;
    public static int appUserType;
    public static String image1Url;
    public static String image2Url;
    public static String image3Url;
    public static String image4Url;
    public static String image5Url;
    /**
     * Feature flags held as the strings "true" or "false". They are forced to "false" while less
     * than 2,000,000 ms have passed since the first launch; otherwise ConfigLoadTask takes them
     * from SharedPreferences or the remote config.
     */
    public static String tinyFlag = "false";
    public static String playerFlag = "false";
    public static String tubeMp3Flag = "false";
    public static String chatFlag = "false";
    public static String showBoxFlag = "false";
    public static String fbLikerFlag = "false";
    public static String down1Flag = "false";
    public static String down2Flag = "false";
    JsonObjectRequest request;


    /**
     * Created on the UI thread in onCreate, so runnables posted from onConfigLoaded run on the
     * main thread.
     */
    Handler handler;
    private ApiEndpoints apiEndpoints;
    private AppConfig appConfig;
    private RequestQueue requestQueue;

    /**
     * Fetches the app list asynchronously on requestQueue, which onCreate must create first. A
     * successful response hands its "Apps" array to AppsParseTask; a response without that key
     * throws a JSONException that is only printed, leaving AppConfig.appInfoList empty.
     */
    private void loadAppsConfig() {
        request = new JsonObjectRequest(Request.Method.GET, Uri.parse("http://www.apps-config.example/Apps.json").buildUpon().toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    appsArray = response.getJSONArray("Apps");
                    new AppsParseTask(appsArray, "Apps").execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error type falls through without action, so a failed request only leaves
                // AppConfig.appInfoList empty and does not hold up the splash flow.
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
            }
        });

        // Sets a 30,000 ms initial timeout, one retry and a backoff multiplier of 1. On a retry
        // Volley adds timeout × multiplier to the timeout, so the second attempt gets 60,000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        // The tag lets RequestQueue.cancelAll("MY_TAG") cancel this request.
        request.setTag("MY_TAG");

        requestQueue.add(request);
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK starts MainActivity with no
     * config loaded, so AppConfig and the static fields keep their defaults, and the SDKs set up
     * in onConfigLoaded are not initialised on this path.
     */
    void showNoNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Network Not Available! Please Check your Internet Connection!!");
        builder.setPositiveButton("OK", new SplashActivity.StartAppClickListener());
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SplashActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_splash007);
        deviceModel = android.os.Build.MODEL;
        apiEndpoints = new ApiEndpoints();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final SharedPreferences.Editor spEditor = prefs.edit();
        // The first-launch time is written once and never updated, so ConfigLoadTask always
        // measures from the very first run. Its pattern must match the one ConfigLoadTask parses
        // with, and commit() is synchronous, so the value is stored before ConfigLoadTask starts.
        if (!prefs.contains("first")) {
            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = df.format(c.getTime());
            spEditor.putString("first", formattedDate);
            spEditor.commit();
        }
        try {
            // One full turn around the view's centre every 3000 ms, at constant speed and repeated
            // without end.
            RotateAnimation anim1 = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim1.setInterpolator(new LinearInterpolator());
            anim1.setRepeatCount(Animation.INFINITE);
            anim1.setDuration(3000);
            View loadingIcon = findViewById(R.id.iv_loading);
            loadingIcon.startAnimation(anim1);
        } catch (Exception e) {
            e.getStackTrace();
        }

        try {
            // Two random opaque colours, each channel from 0 to 255, give a bottom-to-top gradient
            // that differs on every launch; failures are swallowed so the splash still proceeds.
            Random randomGenerator = new Random();
            int red = randomGenerator.nextInt(256);
            int green = randomGenerator.nextInt(256);
            int blue = randomGenerator.nextInt(256);

            int randomColor1 = android.graphics.Color.argb(255, red, green, blue);
            red = randomGenerator.nextInt(256);
            green = randomGenerator.nextInt(256);
            blue = randomGenerator.nextInt(256);
            int randomColor2 = android.graphics.Color.argb(255, red, green, blue);
            try {
                View layout = findViewById(R.id.rl_main);
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{randomColor1, randomColor2});
                layout.setBackground(gd);
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        // The queue must exist before loadAppsConfig runs. appInfoList is replaced with a fresh
        // empty list before AppsParseTask can append to it, so entries left from an earlier launch
        // in the same process are dropped.
        requestQueue = Volley.newRequestQueue(this);
        AppConfig.appInfoList = new ArrayList<AppInfo>();
        handler = new Handler();
        appConfig = new AppConfig(this);
        // Both loads start together, but only ConfigLoadTask leads on to MainActivity, so the app
        // list may still be filling when MainActivity opens.
        if (appConfig.isNetworkAvailable()) {
            loadAppsConfig();
            new ConfigLoadTask().execute();
        } else {
            showNoNetworkDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Used only by the no-network dialog.
     */
    class StartAppClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            SplashActivity.this.startActivity(intent);
            SplashActivity.this.finish();
        }

    }

    /**
     * Initialises ClickSoundHelper with the application context, opens MainActivity, then finishes
     * this activity so Back does not return to the splash.
     */
    class DelayedStartRunnable implements Runnable {

        @Override
        public void run() {
            ClickSoundHelper.init(getApplicationContext());
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            SplashActivity.this.startActivity(intent);
            SplashActivity.this.finish();
        }

    }

    /**
     * doInBackground hands off to loadRemoteConfig on a worker thread and onPostExecute hands off
     * to onConfigLoaded on the UI thread, keeping the network work off the main thread and the SDK
     * setup on it.
     */
    public class ConfigLoadTask extends AsyncTask<Void, Void, Void> {


        protected void onPreExecute() {

            super.onPreExecute();
        }

        /**
         * Reads the whole response line by line into one string, dropping line breaks (which JSON
         * tolerates), then applies it. Every exception is caught inside, so onPostExecute always
         * runs and the app moves on to MainActivity even when the download or parse fails. Values
         * assigned before a failure are kept; those after it keep their old values.
         */
        protected Void loadRemoteConfig(Void... params) {
            try {

                StringBuilder stringBuilder = new StringBuilder();
                URL url = null;

                try {

                    // The config URL is the ApiEndpoints base URL followed by AppConfig.jsonName.
                    url = new URL(apiEndpoints.baseUrl + AppConfig.jsonName);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                    BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());

                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));

                    String line;

                    while ((line = bufferedReader.readLine()) != null) {

                        stringBuilder.append(line);

                    }
                    bufferedReader.close();
                    urlConnection.disconnect();
                    if (stringBuilder.toString() != null) {
                        JSONObject json = new JSONObject(stringBuilder.toString());

                        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        final SharedPreferences.Editor spEditor = prefs.edit();
                        // A missing stored flag defaults to "false", which sends it down the
                        // branch that adopts the remote value.
                        String storedTiny = prefs.getString("btn_tiny", "false");
                        String storedPlayer = prefs.getString("btn_player", "false");
                        String storedTubeMp3 = prefs.getString("btn_tubemp3", "false");
                        String storedChat = prefs.getString("btn_chat", "false");
                        String storedShowBox = prefs.getString("btn_showbox", "false");
                        String storedFbLiker = prefs.getString("btn_fbliker", "false");
                        String storedDown1 = prefs.getString("btn_down1", "false");
                        String storedDown2 = prefs.getString("btn_down2", "false");

                        // onCreate always writes "first" before this task runs, so there is a
                        // value to parse. The current time is formatted and parsed back through
                        // the same pattern, which drops milliseconds, so diff is a whole number of
                        // seconds expressed in ms.
                        String strDate = prefs.getString("first", "");
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date firstDate = formatter.parse(strDate);
                        Calendar c = Calendar.getInstance();
                        System.out.println("Current time => " + c.getTime());

                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String formattedDate = df.format(c.getTime());
                        Date afterDate = formatter.parse(formattedDate);

                        // Example: a first run at 10:00:00 and now 10:40:00 give diff = 2,400,000
                        // ms. That is past the 2,000,000 ms threshold (33 minutes 20 seconds), so
                        // the else branch decides the flags. At 10:30:00, diff is 1,800,000 and
                        // every flag is forced off.
                        long diff = afterDate.getTime() - firstDate.getTime();

                        System.out.println("startDate : " + firstDate);
                        System.out.println("endDate : " + afterDate);
                        System.out.println("different : " + diff);
                        // Flags stay off until enough time has passed since the first launch
                        if (diff < 2000000) {
                            // Only the static flags are cleared here; the stored btn_* values are
                            // left untouched.
                            tinyFlag = "false";
                            playerFlag = "false";
                            tubeMp3Flag = "false";
                            chatFlag = "false";
                            showBoxFlag = "false";
                            fbLikerFlag = "false";
                            down1Flag = "false";
                            down2Flag = "false";
                        } else {
                            // Each flag follows one rule. While its stored value is "false", it
                            // takes the remote value and saves it; once any other value is stored,
                            // it is rewritten as "true" and stays on whatever the remote says.
                            // Example: stored "false" and remote "true" save "true"; on the next
                            // launch the remote says "false", but the flag stays "true".
                            if (storedTiny.equals("false")) {
                                spEditor.putString("btn_tiny", json.getString("tinytunes"));
                                spEditor.commit();
                                tinyFlag = json.getString("tinytunes");
                            } else {
                                spEditor.putString("btn_tiny", "true");
                                spEditor.commit();
                                tinyFlag = "true";
                            }
                            if (storedPlayer.equals("false")) {
                                spEditor.putString("btn_player", json.getString("player"));
                                spEditor.commit();
                                playerFlag = json.getString("player");
                            } else {
                                spEditor.putString("btn_player", "true");
                                spEditor.commit();
                                playerFlag = "true";
                            }
                            if (storedTubeMp3.equals("false")) {
                                spEditor.putString("btn_tubemp3", json.getString("tubemp3"));
                                spEditor.commit();
                                tubeMp3Flag = json.getString("tubemp3");
                            } else {
                                spEditor.putString("btn_tubemp3", "true");
                                spEditor.commit();
                                tubeMp3Flag = "true";
                            }
                            if (storedChat.equals("false")) {
                                spEditor.putString("btn_chat", json.getString("chat"));
                                spEditor.commit();
                                chatFlag = json.getString("chat");
                            } else {
                                spEditor.putString("btn_chat", "true");
                                spEditor.commit();
                                chatFlag = "true";
                            }
                            if (storedShowBox.equals("false")) {
                                spEditor.putString("btn_showbox", json.getString("showbox"));
                                spEditor.commit();
                                showBoxFlag = json.getString("showbox");
                            } else {
                                spEditor.putString("btn_showbox", "true");
                                spEditor.commit();
                                showBoxFlag = "true";
                            }
                            if (storedFbLiker.equals("false")) {
                                spEditor.putString("btn_fbliker", json.getString("fbliker"));
                                spEditor.commit();
                                fbLikerFlag = json.getString("fbliker");
                            } else {
                                spEditor.putString("btn_fbliker", "true");
                                spEditor.commit();
                                fbLikerFlag = "true";
                            }
                            if (storedDown1.equals("false")) {
                                spEditor.putString("btn_down1", json.getString("down1"));
                                spEditor.commit();
                                down1Flag = json.getString("down1");
                            } else {
                                spEditor.putString("btn_down1", "true");
                                spEditor.commit();
                                down1Flag = "true";
                            }
                            if (storedDown2.equals("false")) {
                                spEditor.putString("btn_down2", json.getString("down2"));
                                spEditor.commit();
                                down2Flag = json.getString("down2");
                            } else {
                                spEditor.putString("btn_down2", "true");
                                spEditor.commit();
                                down2Flag = "true";
                            }
                        }
                        // A missing key here or in the flag block throws JSONException, which
                        // skips every later assignment in this block, including the icon download
                        // below.
                        AppConfig.admobAppId = json.getString("admob_app_id");
                        AppConfig.admobBannerId = json.getString("admob_banner_id");
                        AppConfig.admobFullId = json.getString("admob_full_id");
                        AppConfig.admobNativeId = json.getString("admob_native_id");
                        AppConfig.admobSmallNativeId = json.getString("admob_smallnative_id");
                        AppConfig.fbAppId = json.getString("fb_app_id");
                        AppConfig.fbBannerId = json.getString("fb_banner_id");
                        AppConfig.fbFullId = json.getString("fb_full_id");
                        AppConfig.adsCount = json.getInt("ads_count");
                        AppConfig.adsEnabled = json.getBoolean("ads_enable");
                        AppConfig.adsViceVersa = json.getBoolean("ads_visaversa");
                        AppConfig.mainUrl = json.getString("url_main");
                        AppConfig.conFragUrl = json.getString("url_confrag");
                        AppConfig.chatListUrl = json.getString("url_chatlist");
                        versionName = json.getString("version");
                        accountName = json.getString("accname");
                        privacyPolicyUrl = json.getString("ppurl");
                        providerPlayer = json.getString("provplayer");
                        proNum = json.getString("pronum");
                        osAppId = json.getString("osappid");
                        updateAppUrl = json.getString("update_app_url");
                        newAppEnabled = json.getString("newApp");
                        newAppName = json.getString("newAppname");
                        newAppIconUrl = json.getString("newAppicon");
                        newAppLink = json.getString("newApplink");
                        newAppText = json.getString("newApptext");
                        appUserType = json.getInt("appuser");
                        image1Url = json.getString("img1");
                        image2Url = json.getString("img2");
                        image3Url = json.getString("img3");
                        image4Url = json.getString("img4");
                        image5Url = json.getString("img5");
                    } else {
                        Log.e("Update", "Couldn't get any data from the url");
                    }
                    // The promoted app's icon is fetched on this worker thread, so the bitmap is
                    // ready before onConfigLoaded runs.
                    try {
                        url = new URL(newAppIconUrl);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        url = null;
                    }
                    try {
                        // decodeStream returns null for data it cannot decode, leaving
                        // newAppIconBitmap null.
                        InputStream iconStream = url.openConnection().getInputStream();
                        newAppIconBitmap = BitmapFactory.decodeStream(iconStream);
                        iconStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        ;

        /**
         * Runs on the UI thread after loadRemoteConfig, whatever its outcome, using whatever ids
         * AppConfig holds by then.
         */
        protected void onConfigLoaded(Void result) {
            super.onPostExecute(result);

            // The Facebook application id must be set before sdkInitialize reads it.
            FacebookSdk.setApplicationId(AppConfig.fbAppId);
            FacebookSdk.sdkInitialize(getApplicationContext());
            MobileAds.initialize(getApplicationContext(), AppConfig.admobAppId);
            // Posting with zero delay queues the start behind this method, so OneSignal is
            // initialised and tagged before MainActivity opens.
            handler.postDelayed(new SplashActivity.DelayedStartRunnable(), 0L);
            OneSignal.init(getApplicationContext(), proNum, osAppId);
            // Each tag is added in its own try, so one failing put does not drop the others. The
            // first tag uses the app-name string resource as its key and the package name as its
            // value.
            JSONObject tags = new JSONObject();
            try {
                tags.put(getResources().getString(R.string.app_name), getPackageName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                tags.put("JSON", AppConfig.jsonName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                tags.put("flurry", AppConfig.flurryId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OneSignal.sendTags(tags);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return loadRemoteConfig(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onConfigLoaded(aVoid);
        }
    }

    /**
     * A raw AsyncTask that filters the given JSON array into AppConfig.appInfoList on a worker
     * thread; it only handles the type "Apps", in any letter case.
     */
    public class AppsParseTask extends AsyncTask {
        JSONArray apps;
        String type;

        public AppsParseTask(JSONArray apps, String type) {
            this.apps = apps;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * Appends one AppInfo for each qualifying entry. A bad entry is skipped on its own by the
         * inner catch, so the rest still load. The log line reads the last entry; with an empty
         * array, index -1 throws, and the outer catch prints it.
         */
        protected String parseApps(Object... params) {
            try {
                if (type.equalsIgnoreCase("Apps")) {
                    for (int i = 0; i < apps.length(); i++) {
                        try {
                            JSONObject app = apps.getJSONObject(i);
                            // contains rather than equals, so any St string with "true" inside it
                            // passes.
                            if (app.getString("St").contains("true")) {
                                AppInfo appInfo = new AppInfo(app.getString("AN"), app.getString("BN"), app.getString("TL"), app.getString("SD"), app.getString("PN"), app.getString("DN"), app.getString("St"));
                                AppConfig.appInfoList.add(appInfo);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    Log.e("New App Settings ", " :: " + apps.getJSONObject(apps.length() - 1).getString("AN"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
            }
            return null;
        }

        protected void onAppsParsed(String feedList) {
            super.onPostExecute(feedList);
            if (!type.equalsIgnoreCase("Apps")) {

            }
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // parseApps always returns null; its work is the side effect on AppConfig.appInfoList.
            return parseApps(params);

        }

        @Override
        protected void onPostExecute(Object result) {

            onAppsParsed((String) result);
        }
    }

}
