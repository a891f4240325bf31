package app.ads;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;

public final class BottomBannerDislikeListener extends ATNativeDislikeListener {
    @Override
    public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo) {
        AdManager.hideBottomBanner();
    }
}
