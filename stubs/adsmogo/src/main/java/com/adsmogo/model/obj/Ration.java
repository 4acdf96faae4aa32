/*
 * Stand-in for the AdsMogo SDK's ration (not the real SDK): one network's slot in the rotation,
 * with the key that the network's SDK is started with.
 */
package com.adsmogo.model.obj;

public class Ration {

    public String key;

    public Ration(String key) {
        this.key = key;
    }
}
