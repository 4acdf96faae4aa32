/*
 * Stand-in for the mediation SDK's integration data (not the real SDK): what an adapter declares
 * so the host's integration check can verify the app.
 */
package com.ironsource.mediationsdk;

import android.util.Pair;

import java.util.ArrayList;

public class IntegrationData {

    public final String name;
    public final String version;
    public String[] activities;
    public ArrayList<Pair<String, String>> externalLibs;

    public IntegrationData(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
