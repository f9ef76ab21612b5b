/*
 * Static helpers. One keeps the latest context and sets up the image loader once; the others
 * format bytes as hex and reverse the byte order of a hex string.
 */
package com.syralio.ling.cloudproperty.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppUtil {

	/**
	 * Replaced on every init or updateContext call. getContext returns whatever was set last, or
	 * null before any call.
	 */
	private static Context context;

	/** Sets up what the screens share: the image loader, once. */
	public static void init(Context ctx) {
		context = ctx;
		// Only the first call sets up the loader; later calls only replace the context.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ctx.getApplicationContext()));
		}
	}

	/** The screen in front, the context of the shared request queue. */
	public static void updateContext(Context ctx) {
		init(ctx);
	}

	public static Context getContext() {
		return context;
	}

	/** "0A 0B 0C 0D" for the bytes 0x0A 0x0B 0x0C 0x0D; null for no bytes. */
	public static String bytesToHexString(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			// Masking with 0xFF prints a negative byte such as -1 as FF rather than a
			// sign-extended value.
			sb.append(String.format("%02X", bytes[i] & 0xFF));
		}
		return sb.toString();
	}

	/** The tag's hex id with its byte order turned round: "0D0C0B0A" gives "0A0B0C0D". */
	public static String convertHexString(String hex) {
		StringBuilder sb = new StringBuilder();
		for (int i = hex.length(); i >= 2; i -= 2) {
			sb.append(hex, i - 2, i);
		}
		return sb.toString();
	}
}
