/*
 * View helpers: converting dip to pixels, hiding the soft keyboard, and drawing the door code as a
 * square QR bitmap sized with dipToPx.
 */
package com.syralio.ling.cloudproperty.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;

public class Util {

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5
		// + 0.5, so 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void colseVirtualKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// With nothing focused there is no window token to hide the keyboard from, so the call is
		// skipped.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** The logged-in user's door code as a QR bitmap: small community code + user id; null if it cannot be drawn. */
	public static Bitmap getOpendoorCode2Bm(Context context) {
		LoadInfoVo session = LoadInfoVo.getInstance();
		String code = session.getSmallCommunityCode() + session.getUserId();
		// At density 2 the bitmap is 400 by 400 pixels.
		int size = dipToPx(context, 200);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					// The fill is row-major: pixel (x, y) sits at y * size + x and is black where
					// the matrix bit is set.
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			// An encoding failure returns null, so callers must check the bitmap.
			e.printStackTrace();
			return null;
		}
	}
}
