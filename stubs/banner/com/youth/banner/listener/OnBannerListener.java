// Stand-in for the Banner 1.4 library (com.youth.banner): click on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the index of the page's image in the list given to the Banner. */
    void OnBannerClick(int position);
}
