/*
 * Decodes the door-code image the open-code screen shows and compares its text with the code
 * expected for the logged-in user. The image is already in place after setup, so nothing waits.
 * ZXing reads the bitmap's pixels back into text.
 */
package com.syralio.ling.cloudproperty.setting;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenCodeActivityTest {

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
	}

	@Test
	public void theDoorCodeIsAQrOfTheUsersCode() throws Exception {
		OpenCodeActivity screen = Robolectric.buildActivity(OpenCodeActivity.class).setup().get();
		ImageView image = (ImageView) screen.findViewById(R.id.iv_code2);
		Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// getPixels fills ARGB ints row by row with a stride equal to the width, which is the
		// layout RGBLuminanceSource expects.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		// The expected text is the community code followed by the user id, the two values that
		// login for this user returns in WizardApiTest.
		assertEquals("XQ0101U1001", text);
	}
}
