/*
 * Turns text into a ZXing barcode and returns it either as a BufferedImage or as an InputStream
 * over PNG bytes. Both public methods build the same BitMatrix through generateBitMatrix, which
 * fills in encoding hints and defaults before calling MultiFormatWriter.
 */
package com.vellelia.yes.report.print.g2dexport;

import com.vellelia.yes.common.util.StringUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class MatrixToImageUtil {
	public static BufferedImage text2Barcode(String txt, int width, int height, String format, String charset, String level, int margin) throws Exception {
		BitMatrix bitMatrix = generateBitMatrix(txt, width, height, format, charset, level, margin);

		BufferedImage bufImg = MatrixToImageWriter.toBufferedImage(bitMatrix);

		return bufImg;
	}

	public static InputStream text2BarCode(String txt, int width, int height, String format, String charset, String level, int margin) throws Exception {
		BitMatrix bitMatrix = generateBitMatrix(txt, width, height, format, charset, level, margin);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		MatrixToImageWriter.writeToStream(bitMatrix, "png", baos);
		
		// The stream reads a copy of the PNG bytes made by toByteArray, so closing baos afterwards
		// leaves it readable.
		InputStream is = new ByteArrayInputStream(baos.toByteArray());
		baos.close();
		return is;
	}

	private static BitMatrix generateBitMatrix(String txt, int width, int height, String format, String charset,
			String level, int margin) throws Exception {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();

		if (StringUtil.isBlankOrNull(charset)) {
			charset = "UTF-8";
		}
		hints.put(EncodeHintType.CHARACTER_SET, charset);

		if (StringUtil.isBlankOrNull(level)) {
			level = "H";
		}
		// The level is parsed for every format, so an unknown level name throws
		// IllegalArgumentException even when the format is not QR_CODE. The format must match a
		// BarcodeFormat constant name exactly, case included.
		ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.valueOf(level.toUpperCase());
		if (BarcodeFormat.QR_CODE == BarcodeFormat.valueOf(format)) {
			hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
		}
		hints.put(EncodeHintType.MARGIN, margin);
		// QR codes are square with a minimum side of 50
		if (BarcodeFormat.QR_CODE == BarcodeFormat.valueOf(format)) {
			// Example: 120 by 40 becomes 40 by 40 and is then raised to 50 by 50.
			width = height = Math.min(width, height);
			width = height = width < 50 ? 50 : width;
		}
		BitMatrix bitMatrix = new MultiFormatWriter().encode(txt, BarcodeFormat.valueOf(format), width, height, hints);
		return bitMatrix;
	}
}
