/*
 * Holds the base URL that ApiRequest puts before relative paths; it is joined by plain
 * concatenation, so it should end in a slash.
 */
package com.solmelio.gansu.common.net.request;

/** The address of the app server that requests go to. */
public class ApiConfig {

    /** The real app server. */
    public static final String APP_SERVER = "https://app-server.example/";

    public final String baseUrl;

    public ApiConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
