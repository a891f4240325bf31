/*
 * Holds three integer resource id constants under fixed hexadecimal values for use elsewhere.
 */
package com.cyvavel.tlsdk;

/**
 * Resource id constants.
 */
public final class ResourceIds {

	public static final int firstResId = 0x7f0e0050;
	public static final int secondResId = 0x7f0e0062;
	public static final int thirdResId = 0x7f0e0063;

}
