// Stand-in for the Meicam SDK's com.meicam.sdk.NvsRational (not served): a ratio (the capture aspect).
package com.meicam.sdk;

public class NvsRational {
    public int num;
    public int den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }
}
