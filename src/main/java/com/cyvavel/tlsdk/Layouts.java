/*
 * Exposes three layout ids from the generated R class as constants with shorter names.
 */
package com.cyvavel.tlsdk;

/**
 * Layout resource ids.
 */
public final class Layouts {

	public static final int nativeBanner = R.layout.native_banner;
	public static final int nativeBannerAd = R.layout.native_banner_ad;
	public static final int bigBanner = R.layout.big_banner;

}
