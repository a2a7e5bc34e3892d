/*
 * Holds one promoted-app entry that SplashActivity.AppsParseTask builds from the "Apps" JSON array
 * and appends to AppConfig.appInfoList.
 */
package com.minelin.treepiccollagemaker.helpers;

public class AppInfo {
    String appName;
    String imageUrl;
    String title;
    String description;
    String packageName;
    String downloads;
    String status;

    /**
     * Arguments come from the entry keys AN, BN, TL, SD, PN, DN and St, in that order; for entries
     * built there, St always contains "true".
     */
    public AppInfo(String appName, String imageUrl, String title, String description, String packageName, String downloads, String status) {
        this.appName = appName;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.packageName = packageName;
        this.downloads = downloads;
        this.status = status;
    }

    public String getAppName() {
        return appName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getStatus() {
        return status;
    }
}
