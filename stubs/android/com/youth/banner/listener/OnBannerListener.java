/*
 * Stand-in for the com.youth.banner click listener: the position of the page clicked.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
