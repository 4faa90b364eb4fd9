// Stand-in for the Banner library's click listener (no registry serves the library): told the position of the tapped image.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
