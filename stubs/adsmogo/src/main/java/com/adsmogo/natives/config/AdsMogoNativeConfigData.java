/*
 * Stand-in for the AdsMogo SDK's native config (not the real SDK): its extra holds, as "inbis",
 * the JSON that maps each field of an InMobi native ad to the key of its content.
 */
package com.adsmogo.natives.config;

public class AdsMogoNativeConfigData {

    public static class Extra {
        public String inbis;

        public Extra(String inbis) {
            this.inbis = inbis;
        }
    }

    private final Extra mExtra;

    public AdsMogoNativeConfigData(Extra extra) {
        mExtra = extra;
    }

    public Extra getExtra() {
        return mExtra;
    }
}
