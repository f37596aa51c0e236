// Stand-in for XBanner (com.stx.xhb.androidx.transformers.Transformer): the page change effects;
// the app uses only Default, the plain slide.
package com.stx.xhb.androidx.transformers;

public enum Transformer {
    Default
}
