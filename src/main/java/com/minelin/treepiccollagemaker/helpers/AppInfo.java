package com.minelin.treepiccollagemaker.helpers;

public class AppInfo {
    String appName;
    String bundleId;
    String title;
    String description;
    String packageName;
    String downloadUrl;
    String status;

    public AppInfo(String an, String bdi, String ti, String des, String pkg, String dwu, String st) {
        this.appName = an;
        this.bundleId = bdi;
        this.title = ti;
        this.description = des;
        this.packageName = pkg;
        this.downloadUrl = dwu;
        this.status = st;
    }

    public String getAppName() {
        return appName;
    }

    public String getBundleId() {
        return bundleId;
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

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getStatus() {
        return status;
    }
}
