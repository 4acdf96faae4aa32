/*
 * Stand-in for the AdsMogo SDK's native ration (not the real SDK): one network's slot, with the
 * key its SDK is started with, the slot's ID and the network's type.
 */
package com.adsmogo.natives.model;

public class Ration {

    public String key;
    public String nid;
    public int type;

    public Ration(String key, String nid, int type) {
        this.key = key;
        this.nid = nid;
        this.type = type;
    }
}
