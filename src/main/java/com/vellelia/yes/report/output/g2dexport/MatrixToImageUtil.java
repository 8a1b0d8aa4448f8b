/*
 * Turns text into a barcode or QR code picture with ZXing. Both public methods share
 * generateBitMatrix, which fills the encode hints and picks the matrix size. text2Barcode wraps
 * the matrix as a BufferedImage, while text2BarCode encodes it as PNG bytes and returns an input
 * stream over those bytes.
 */
package com.vellelia.yes.report.output.g2dexport;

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
	public static BufferedImage text2Barcode(String content, int width, int height, String showType, String encoding,
			String errorCorrectionLevel, int margin) throws Exception {
		BitMatrix bitMatrix = generateBitMatrix(content, width, height, showType, encoding, errorCorrectionLevel,
				margin);
		BufferedImage bfImage = MatrixToImageWriter.toBufferedImage(bitMatrix);
		return bfImage;
	}
	
	public static InputStream text2BarCode(String content, int width, int height, String showType, String encoding,
			String errorCorrectionLevel, int margin) throws Exception {
		BitMatrix bitMatrix = generateBitMatrix(content, width, height, showType, encoding, errorCorrectionLevel,
				margin);
		// 输出流  
        ByteArrayOutputStream out = new ByteArrayOutputStream();  
        MatrixToImageWriter.writeToStream(bitMatrix, "png", out);  
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        out.close();
        return in;
	}
	
	private static BitMatrix generateBitMatrix(String content, int width, int height, String showType, String encoding,
			String errorCorrectionLevel, int margin) throws Exception {
		// 配置参数
		Map<EncodeHintType, Object> hints = new HashMap<>();
		// A blank or null encoding falls back to UTF-8, and a blank or null level falls back to H,
		// the highest ZXing level.
		if (StringUtil.isBlankOrNull(encoding)) {
			encoding = "UTF-8";
		}
		hints.put(EncodeHintType.CHARACTER_SET, encoding);
		if (StringUtil.isBlankOrNull(errorCorrectionLevel)) {
			errorCorrectionLevel = "H"; 
		}
		// Uppercasing lets "h" or "m" work. The level is parsed even for non-QR formats, so an
		// unknown level name makes valueOf throw IllegalArgumentException for every format.
		errorCorrectionLevel = errorCorrectionLevel.toUpperCase();
		ErrorCorrectionLevel level = ErrorCorrectionLevel.valueOf(errorCorrectionLevel);
		// showType must be the exact name of a BarcodeFormat constant, such as QR_CODE, or valueOf
		// throws.
		if (BarcodeFormat.QR_CODE == BarcodeFormat.valueOf(showType)) {
			hints.put(EncodeHintType.ERROR_CORRECTION, level);
		}
		hints.put(EncodeHintType.MARGIN, margin);
		// 如果二维码的话，width和height取最小的一个值，既能适应宽度的条码也能适应高度的条码
		if (BarcodeFormat.QR_CODE == BarcodeFormat.valueOf(showType)) {
			// Example: width 120 and height 40 give a minimum of 40, which is raised to 50, so the
			// QR matrix is 50 by 50; 120 by 80 gives 80 by 80.
			int size = Math.min(width, height);
			size = size<50?50:size;//二维码横纵方向长度太小扫不出来，强制最小为50
			width = size;
			height = size;
		}
		// 生成矩阵
		BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.valueOf(showType), width, height,
				hints);
		return bitMatrix;
	}

}
