// Stand-in for the Banner library's OnBannerListener: told the position of the clicked page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
