// Stand-in for the lake banner (com.lake.banner.listener.OnBannerListener): a tap on a banner page.
package com.lake.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
