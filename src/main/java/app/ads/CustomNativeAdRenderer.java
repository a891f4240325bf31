package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvavel.tlsdk.Layouts;
import com.cyvavel.tlsdk.TLSDK;
import com.cyvavel.tlsdk.ViewIds;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import app.config.SdkUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CustomNativeAdRenderer implements ATNativeAdRenderer<CustomNativeAd> {
    public View inflatedView;
    public List<View> clickableViews = new ArrayList<>();
    public Context context;
    public static TextView descriptionView, titleView;
    public static Button skipButton;
    public static Button rewardButton;
    public static Button ctaButton;
    public static ImageView mainImageView;
    public static ImageView iconView;
    public static Button defaultButton;
    public static Button expressCloseButton;
    public static String mainImageUrl = "", iconUrl = "", titleText = "", descriptionText = "";

    public CustomNativeAdRenderer(Context context) {
        this.context = context;
    }

    @Override
    public View createView(Context context, int adxSourceId) {
        if (inflatedView == null) {
            inflatedView = LayoutInflater.from(context).inflate(Layouts.bigBanner, null);
        }

        if (inflatedView.getParent() != null) {
            ((ViewGroup) inflatedView.getParent()).removeView(inflatedView);
        }
        return inflatedView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        clickableViews.clear();

        Log.i("NativeBigBannerRender", customNativeAd.toString());

        ScrollView scrollView = view.findViewById(ViewIds.bigBannerScroll);
        expressCloseButton = view.findViewById(ViewIds.expressCloseButton);
        defaultButton = view.findViewById(ViewIds.defaultButton);
        mainImageView = view.findViewById(ViewIds.mainImage);
        iconView = view.findViewById(ViewIds.iconImage);
        descriptionView = view.findViewById(ViewIds.descriptionText);
        titleView = view.findViewById(ViewIds.titleText);
        skipButton = view.findViewById(ViewIds.skipButton);
        rewardButton = view.findViewById(ViewIds.rewardButton);
        ctaButton = view.findViewById(ViewIds.ctaButton);
        descriptionView.setText("");
        titleView.setText("");
        mainImageView.setImageDrawable(null);
        iconView.setImageDrawable(null);

        View mediaView = customNativeAd.getAdMediaView(ctaButton, ctaButton.getWidth());
        if (customNativeAd.isNativeExpress()) {  //个性化广告
            Log.i("NativeBigBannerRender", "个性化模板");
            expressCloseButton.setVisibility(View.VISIBLE);
            defaultButton.setVisibility(View.GONE);
            mainImageView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            scrollView.removeAllViews();
            scrollView.addView(mediaView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        } else { //非个性化广告
            Log.i("NativeBigBannerRender", "不是个性化");
            skipButton.setVisibility(View.VISIBLE);
            if (SdkUtils.showBigBannerFakeClose == 1 && (TLSDK.getCode() == 0 || TLSDK.getCode() == 2)) {
                rewardButton.setVisibility(View.VISIBLE);
                skipButton.setAlpha(0.2f);
            } else {
                rewardButton.setVisibility(View.GONE);
            }

            expressCloseButton.setVisibility(View.VISIBLE);
            defaultButton.setVisibility(View.GONE);
            mainImageView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);

            descriptionText = customNativeAd.getDescriptionText();
            titleText = customNativeAd.getTitle();
            iconUrl = customNativeAd.getIconImageUrl();
            mainImageUrl = customNativeAd.getMainImageUrl();
            // The download threads keep their own copies, so a later ad's render does not change them.
            final String adMainImageUrl = mainImageUrl, adIconUrl = iconUrl;
            final ImageView adMainImageView = mainImageView, adIconView = iconView;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if ("".equals(adMainImageUrl))
                            return;
                        URL url = new URL(adMainImageUrl);
                        final Bitmap bitmap;
                        try (InputStream input = url.openStream()) {
                            bitmap = BitmapFactory.decodeStream(input);
                        }
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adMainImageView.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        Log.e("NativeBigBannerRender", "getImgUrl Exception: " + e);
                    }
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if ("".equals(adIconUrl))
                            return;
                        URL url = new URL(adIconUrl);
                        final Bitmap bitmap;
                        try (InputStream input = url.openStream()) {
                            bitmap = BitmapFactory.decodeStream(input);
                        }
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adIconView.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        Log.e("NativeBigBannerRender", "getIconUrl Exception: " + e);
                    }
                }
            }).start();
            descriptionView.setText(descriptionText);
            titleView.setText(titleText);

            clickableViews.add(expressCloseButton);
            clickableViews.add(defaultButton);
            clickableViews.add(mainImageView);
            clickableViews.add(iconView);
            clickableViews.add(descriptionView);
            clickableViews.add(titleView);
            clickableViews.add(ctaButton);
            clickableViews.add(rewardButton);

            skipButton.setOnClickListener(new CloseClickListener());
        }
    }

    public static class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds.skipButton) {
                Log.i("NativeBigBannerRender", "click btn close");
                AdManager.hideNativeBigBanner();
            }
        }
    }
}
