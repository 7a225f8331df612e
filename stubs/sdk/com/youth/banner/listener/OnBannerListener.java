// Stand-in for youth Banner (com.youth.banner): a tap on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
