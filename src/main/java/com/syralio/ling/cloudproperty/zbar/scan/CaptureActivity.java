/*
 * Decodes barcodes from camera preview frames. onPreviewFrame wraps the bytes as a luminance
 * source, binarizes them and asks the shared MultiFormatReader for any supported format. A hit is
 * shown as a toast and the screen finishes; a frame without a code is dropped.
 */
package com.syralio.ling.cloudproperty.zbar.scan;

import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.volley.VolleyBaseActivity;

/**
 * The scan screen: each camera frame is decoded with ZXing; a decoded code is shown to the user
 * and the screen closes.
 * Stand-in for the camera (a device, not to be had here): no camera is opened and the preview is
 * a plain area; frames come in through onPreviewFrame, the call the camera's preview callback makes.
 */
public class CaptureActivity extends VolleyBaseActivity {

	/**
	 * One reader serves every frame. Its first decode sets up readers for all the formats it
	 * supports, and reset in the finally block clears the per-frame state.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		findViewById(R.id.back).setOnClickListener(this);
	}

	/** One preview frame: its luminance bytes (the Y plane), width and height. */
	public void onPreviewFrame(byte[] data, int width, int height) {
		// The crop is the whole frame, not mirrored: a 640 by 480 frame reads its first 307200
		// bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			ToastUtils.showToast(this, result.getText());
			finish();
		} catch (ReaderException e) {
			// no code in this frame: wait for the next one
		} finally {
			reader.reset();
		}
	}
}
