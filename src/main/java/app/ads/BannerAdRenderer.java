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

import com.cyvavel.tlsdk.R;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders a native ad into the layout from createView. The views are kept in static fields, so
 * they always point at the most recently rendered ad.
 */
public class BannerAdRenderer implements ATNativeAdRenderer<CustomNativeAd> {
    public Context mContext;
    public View layoutView;
    public BannerAdRenderer(Context context) {
        mContext = context;
    }

    public static Button closeButton;
    public static View accountBgView;

    public static ImageView iconImageView;
    public static String iconUrl = "";
    public static String title = "";
    public static String text = "";
    public static Button ctaBtn;

    public static TextView mTitleTextView;
    public static TextView mDescTextView;



    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        // Cleared on every render so views from an earlier ad are not registered again. Express
        // ads leave the list empty.
        mClickViews.clear();
        Log.i("BottomBannerRender", ad.toString());



        // main layout element
        ScrollView mainRoot = view.findViewById(R.id.main_root);
        ctaBtn = view.findViewById(R.id.cta);
        iconImageView = view.findViewById(R.id.icon_img);
        mDescTextView = view.findViewById(R.id.desc);
        mTitleTextView = view.findViewById(R.id.title);
        closeButton = view.findViewById(R.id.close_btn);
        accountBgView = view.findViewById(R.id.account_bg);

        // Blanked first so an earlier ad's title, description and icon never show under this one.
        mDescTextView.setText(""); // init
        mTitleTextView.setText(""); // init
        iconImageView.setImageDrawable(null);

        // accountBgView's width is 0 if it has not been laid out yet.
        View adView = ad.getAdMediaView(accountBgView,accountBgView.getWidth());
        if(ad.isNativeExpress()) {
            Log.i("BottomBannerRender", "个性化模板");

            // hide what we don't
            ctaBtn.setVisibility(View.GONE);
            iconImageView.setVisibility(View.GONE);
            mDescTextView.setVisibility(View.GONE);
            mTitleTextView.setVisibility(View.GONE);

            // media content
            if(adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }


            // adView is detached first because a view that already has a parent cannot be added to
            // another one, and an earlier ad's view goes because the scroll view holds one child.
            mainRoot.removeAllViews();
            mainRoot.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        } else {
            Log.i("BottomBannerRender", "不是个性化");

            // hide what we don't
            closeButton.setVisibility(View.GONE);
            ctaBtn.setVisibility(View.GONE);

            // show what we want
            iconImageView.setVisibility(View.VISIBLE);
            mDescTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setVisibility(View.VISIBLE);


            // Copied into static fields. The download thread keeps its own copies of the URL and
            // the icon view, so a later ad's render does not change them.
            text = ad.getDescriptionText();
            title = ad.getTitle();
            iconUrl = ad.getIconImageUrl();
            final String adIconUrl = iconUrl;
            final ImageView adIconView = iconImageView;

            // load the icon off the UI thread, then set it on the UI thread
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Bitmap bm = null;
                    try {
                        // With an empty URL nothing is downloaded, and the icon stays blank.
                        if ("".equals(adIconUrl)) {
                            return;
                        }
                        URL aURL = new URL(adIconUrl);
                        // A stream that cannot be decoded gives null, which clears the icon on the
                        // UI thread.
                        try (InputStream in = aURL.openStream()) {
                            bm = BitmapFactory.decodeStream(in);
                        }


                        final Bitmap finalBm = bm;
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adIconView.setImageBitmap(finalBm);
                            }
                        });

                    } catch (Exception e) {
                        Log.e("BottomBannerRender", "getIconUrl Exception: " + e);
                    }
                }
            }).start();
            mDescTextView.setText(text);
            mTitleTextView.setText(title);



            // Only the non-express path registers click views.
            mClickViews.add(ctaBtn);
            mClickViews.add(iconImageView);
            mClickViews.add(mDescTextView);
            mClickViews.add(mTitleTextView);
            mClickViews.add(accountBgView);
        }
        // close btn
        closeButton.setOnClickListener(new CloseClickListener());
    }

    @Override
    public View createView(Context context, int networkType) {
        // Inflated once and reused. It is detached from any earlier parent so the caller can
        // attach it again.
        if(layoutView == null) {
            layoutView = LayoutInflater.from(context).inflate(R.layout.native_myoffer_ad_content_view, null);
        }
        if(layoutView.getParent() != null) {
            ((ViewGroup) layoutView.getParent()).removeView(layoutView);
        }
        return layoutView;
    }



    public static class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Acts only for the close button, even if this listener is set on other views.
            if (view.getId() == R.id.close_btn) {
                Log.i("BottomBannerRender","click btn close");
                AdManager.hideBottomBanner();
            }
        }
    }

    public List<View> mClickViews = new ArrayList<>();
}
