/*
 * Produces bar codes with MatrixToImageUtil and reads them back with the ZXing decoder, so each
 * test checks the drawn image rather than the encoder's inputs. text2BarCode returns a PNG stream
 * and text2Barcode a BufferedImage. Both take the text, a width and height, a format name, a
 * charset, a level and a trailing number.
 */
package com.vellelia.yes.report.print.g2dexport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.jupiter.api.Test;

class MatrixToImageUtilTest {
	/**
	 * MultiFormatReader tries the formats it knows and throws if it finds no code, so a failed
	 * decode fails the test; the result also reports which format it found.
	 */
	private static Result decode(BufferedImage image) throws Exception {
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image))));
	}

	@Test
	void barcodePngDecodesBackToTheCellText() throws Exception {
		// the PDF export's path: text -> PNG stream of a CODE_128 bar code (blank charset and level use the defaults)
		try (InputStream in = MatrixToImageUtil.text2BarCode("SO-2026-0027", 300, 80, "CODE_128", "", null, 2)) {
			BufferedImage image = ImageIO.read(in);
			assertEquals(300, image.getWidth());
			Result result = decode(image);
			assertEquals("SO-2026-0027", result.getText());
			// The format found must match the name passed in, not only the text.
			assertEquals("CODE_128", result.getBarcodeFormat().name());
		}
	}

	@Test
	void stackedBarcodeIsEncodedWithTheDefaultLevel() throws Exception {
		BufferedImage image = MatrixToImageUtil.text2Barcode("SO-2026-0027", 300, 100, "PDF_417", "", null, 2);
		assertEquals("SO-2026-0027", decode(image).getText());
	}

	@Test
	void qrCodeIsSquareOfTheSmallerSideAndAtLeast50() throws Exception {
		// With 120 by 40 the smaller side is 40, below 50, so the square grows to 50 by 50.
		BufferedImage small = MatrixToImageUtil.text2Barcode("report 027", 120, 40, "QR_CODE", "UTF-8", "m", 1);
		assertEquals(50, small.getWidth());
		assertEquals(50, small.getHeight());
		assertEquals("report 027", decode(small).getText());

		// 200 by 80 gives an 80 by 80 square, and with a null charset the non-ASCII text must
		// still decode intact.
		BufferedImage wide = MatrixToImageUtil.text2Barcode("报表", 200, 80, "QR_CODE", null, null, 1);
		assertEquals(80, wide.getWidth());
		assertEquals(80, wide.getHeight());
		assertEquals("报表", decode(wide).getText());
	}
}
