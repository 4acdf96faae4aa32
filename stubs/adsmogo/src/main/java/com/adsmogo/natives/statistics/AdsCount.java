/*
 * Stand-in for the AdsMogo SDK's statistics record (not the real SDK): what a request or an ad's
 * show and click report counts.
 */
package com.adsmogo.natives.statistics;

public class AdsCount {

    private String appid;
    private String nid;
    private int type;
    private int nwid;
    private String adsize;
    private String adid;
    private int adn;
    private int adr;

    public void setAppid(String appid) { this.appid = appid; }
    public void setNid(String nid) { this.nid = nid; }
    public void setType(int type) { this.type = type; }
    public void setNwid(int nwid) { this.nwid = nwid; }
    public void setAdsize(String adsize) { this.adsize = adsize; }
    public void setAdid(String adid) { this.adid = adid; }
    /** The number of ads requested. */
    public void setAdn(int adn) { this.adn = adn; }
    /** 1 when the request returned ads, 0 when it failed. */
    public void setAdr(int adr) { this.adr = adr; }

    @Override
    public String toString() {
        return "AdsCount{appid=" + appid + ", nid=" + nid + ", type=" + type + ", nwid=" + nwid + ", adsize=" + adsize
                + ", adid=" + adid + ", adn=" + adn + ", adr=" + adr + "}";
    }
}
