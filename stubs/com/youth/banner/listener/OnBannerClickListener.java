// Stand-in for the banner library: told which page was clicked (counted from 1, as in 1.4.x).
package com.youth.banner.listener;

public interface OnBannerClickListener {

    void OnBannerClick(int position);
}
