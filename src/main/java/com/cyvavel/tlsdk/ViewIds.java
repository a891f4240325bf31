/*
 * Copies view ids from the generated R class into public constants, so other code can use these
 * names instead of the R.id ones. Blank lines split them into three groups: a banner layout id,
 * the ids whose resource names start with native, and the rest, which name buttons, images and
 * texts. Each constant takes its value from R.id when the class is loaded.
 */
package com.cyvavel.tlsdk;

/**
 * View resource ids.
 */
public final class ViewIds {

	public static final int bannerLayout = R.id.banner_layout;

	public static final int nativeMedia = R.id.native_media;
	public static final int nativeIcon = R.id.native_icon;
	public static final int nativeTitle = R.id.native_title;
	public static final int nativeDesc = R.id.native_desc;
	public static final int nativeClose = R.id.native_close;
	public static final int nativeNext = R.id.native_next;
	public static final int nativeAdTag = R.id.native_ad_tag;

	public static final int bigBannerScroll = R.id.big_banner_scroll;
	public static final int expressCloseButton = R.id.express_close_button;
	public static final int defaultButton = R.id.default_button;
	public static final int skipButton = R.id.skip_button;
	public static final int rewardButton = R.id.reward_button;
	public static final int ctaButton = R.id.cta_button;
	public static final int mainImage = R.id.main_image;
	public static final int iconImage = R.id.icon_image;
	public static final int descriptionText = R.id.description_text;
	public static final int titleText = R.id.title_text;

}
