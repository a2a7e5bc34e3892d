package com.minelin.treepiccollagemaker;

/**
 * Addresses of the config server. SplashActivity loads the config JSON from baseUrl +
 * AppConfig.jsonName and Apps.json from the same host.
 */
public class ApiEndpoints {
    public String baseUrl = "http://www.apps-config.example/";
}
