package com.syralio.ling.cloudproperty.zbar.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syralio.ling.cloudproperty.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	private static final int SIZE = 240;
	private CaptureActivity scan;

	@Before
	public void setUp() {
		AppHost.fresh();
		scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
	}

	/** A camera frame's luminance bytes showing the QR code of the text. */
	private static byte[] frameOf(String text) throws Exception {
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
		byte[] frame = new byte[SIZE * SIZE];
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				frame[y * SIZE + x] = (byte) (qr.get(x, y) ? 0 : 255);
			}
		}
		return frame;
	}

	@Test
	public void aDecodedCodeIsShownAndTheScreenCloses() throws Exception {
		scan.onPreviewFrame(frameOf("XQ0101U1001"), SIZE, SIZE);
		assertEquals("XQ0101U1001", ShadowToast.getTextOfLatestToast());
		assertTrue(scan.isFinishing());
	}

	@Test
	public void aFrameWithoutCodeKeepsScanning() {
		scan.onPreviewFrame(new byte[SIZE * SIZE], SIZE, SIZE);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(scan.isFinishing());
	}
}
