/*
 * Turns jpg, png, gif or bmp bytes into a "data:image/<type>;base64,..." string, and isBlob
 * reports true. preview first requires ImageIO to decode the bytes into an image with nonzero size
 * (isValidImage). It then sniffs the leading bytes for the MIME subtype (detectImageType) and
 * base64-encodes the original bytes unchanged. Any failure, including bytes that are not an image,
 * is rethrown wrapped in an Exception with a generic Chinese message.
 */
package com.vellelia.yes.mid.cmd.attachmentPreview;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.apache.poi.util.IOUtils;

public class ImageAttachmentPreview implements IAttachmentPreview {


	@Override
	public boolean isSupport(String postFix) throws Throwable {
		
		return (postFix.equalsIgnoreCase("jpg") || postFix.equalsIgnoreCase("png") || postFix.equalsIgnoreCase("gif") || postFix.equalsIgnoreCase("bmp")) ? true : false;
	}

	@Override
	public boolean isBlob() {
		return true;
	}

	@Override
	public boolean isShowInPDF() {
		return false;
	}
	@Override
	public String preview(byte[] bs) throws Throwable {
		
		String resultString = "";
		ByteArrayInputStream bais = null;
		ByteArrayOutputStream baos = null;
		ByteArrayOutputStream gbbaos = null;
		
		IOUtils.setByteArrayMaxOverride(100_000_000);
		try {
			bais = new ByteArrayInputStream(bs);
			baos = new ByteArrayOutputStream();
			
			byte[] gb = null;

			// isValidImage returns false instead of throwing, so this throw is where a non-image
			// is reported. The catch below wraps it again.
			if (!isValidImage(bs)) {
				throw new Exception("当前文件格式不是支持的jpg/png/bmp/gif");
			}
			
			// If none of the four signatures match, the subtype is empty and the prefix becomes
			// "data:image/;base64,". A JPEG yields "image/jpg".
			String imageType = detectImageType(bs);
			
			gbbaos = new ByteArrayOutputStream();
			// gb ends up holding the same bytes as bs. The size check can only fail for empty
			// input, which isValidImage has already rejected.
			gbbaos.write(bs);
			if (gbbaos.size() > 0) {
				gb = gbbaos.toByteArray();
				resultString = "data:image/" + imageType + ";base64," + Base64.getEncoder().encodeToString(gb);
			} 
		} catch (Exception e) {
			throw new Exception("预览数据出现错误", e);
		} finally {
			if (bais != null) {
				bais.close();
			}
			if (baos != null) {
				baos.close();
			}
		}
		
		return resultString;
	}
	
	/**
	 * ImageIO.read returns null when no reader recognises the data. The NullPointerException from
	 * getWidth is then caught, so bad data yields false rather than an error.
	 */
	private boolean isValidImage(byte[] bs) {
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(bs);
			try {
				BufferedImage image = ImageIO.read(bais);
				int width = image.getWidth();
				int height = image.getHeight();
				if (width == 0 || height == 0) {
					return false;
				} 
			} finally {
				if (bais != null) {
					bais.close();
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Reads up to three leading bytes as lowercase hex, compared ignoring case; for example bytes
	 * 0x89 0x50 0x4E give "89504e", which matches png. BMP matches on its first two bytes only. If
	 * there are fewer than three bytes, the missing positions stay zero.
	 */
	private String detectImageType(byte[] bs) throws Throwable {
		try {
			String result = "";
			ByteArrayInputStream bais = new ByteArrayInputStream(bs);
			try {
				byte[] src = new byte[3]; 
				bais.read(src, 0, src.length); 
				StringBuilder builder = new StringBuilder(); 
				for (byte b : src) { 
					int temp = b & 0xFF; 
					String str = Integer.toHexString(temp); 
					// Padding keeps each byte at two characters; for example 0x0A gives "a" from
					// toHexString and becomes "0a".
					if (str.length() < 2) { 
						builder.append(0); 
					} 
					builder.append(str); 
				}
				
				String hexString = builder.toString();
				if(hexString.equalsIgnoreCase("FFD8FF")) {
					result = "jpg";
				}else if(hexString.equalsIgnoreCase("89504E")) {
					result = "png";
				}else if(hexString.equalsIgnoreCase("474946")) {
					result = "gif";
				}else if(hexString.toUpperCase().startsWith("424D")) {
					result = "bmp";
				}
			} finally {
				if (bais != null) {
					bais.close();
				}
			}
			return result;
		} catch (Exception e) {
			throw new Exception("文件不是图片格式，请检查", e);
		}
	}

}
