// Stand-in for the TopOn (AnyThink) ad SDK: a loaded native ad that renders into an ATNativeAdView.
package com.anythink.nativead.api;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

/** A loaded native ad; it reports its impression once it is rendered and prepared. */
public class NativeAd {
    private final CustomNativeAd ad;
    private final ATAdInfo info;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private boolean rendered;
    private ATNativeAdView preparedView;
    private boolean impressed;

    NativeAd(CustomNativeAd ad, ATAdInfo info) {
        this.ad = ad;
        this.info = info;
    }

    /** Sets the listener told about impressions and clicks. */
    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    /** Sets the listener told when the ad's close control is clicked. */
    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    /**
     * Has the renderer build and fill its view, puts that view into {@code adView} in place of
     * what was there, and adds a small close control on top.
     */
    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer<? super CustomNativeAd> renderer) {
        View content = renderer.createView(adView.getContext(), 0);
        renderer.renderAdView(content, ad);
        ViewParent parent = content.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(content);
        }
        adView.removeAllViews();
        adView.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView close = new TextView(adView.getContext());
        close.setText("×");
        close.setContentDescription("dislike");
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(v -> {
            if (dislikeListener != null) {
                dislikeListener.onAdCloseButtonClick(adView, info);
            }
        });
        adView.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        rendered = true;
        reportImpressionIfReady();
    }

    /**
     * Makes each click view report a click of the ad. The layout params are not used: the plain
     * ad has nothing more to place.
     */
    public void prepare(ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams params) {
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null) {
                    view.setOnClickListener(v -> {
                        if (eventListener != null) {
                            eventListener.onAdClicked(adView, info);
                        }
                    });
                }
            }
        }
        preparedView = adView;
        reportImpressionIfReady();
    }

    private void reportImpressionIfReady() {
        if (!rendered || preparedView == null || impressed) {
            return;
        }
        impressed = true;
        ATNativeAdView view = preparedView;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventListener != null) {
                eventListener.onAdImpressed(view, info);
            }
        });
    }
}
