package com.cyvavel.tlsdk;

/**
 * Resource id constants.
 */
public final class ExtraResourceIds {

	/**
	 * A fixed resource id, valid only while the packaged resources keep it.
	 */
	public static final int extraResId = 0x7f0f020a;

}
