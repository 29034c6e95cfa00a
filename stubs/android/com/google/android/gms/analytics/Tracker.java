/*
 * Stand-in for Google Analytics' Tracker (play-services-analytics is not served, and the analytics service is not
 * rebuilt here). It keeps the screen name and records each hit it is sent, nothing more.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> recorded = new HashMap<>(hit);
        if (screenName != null) {
            recorded.put("&cd", screenName);
        }
        hits.add(recorded);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
