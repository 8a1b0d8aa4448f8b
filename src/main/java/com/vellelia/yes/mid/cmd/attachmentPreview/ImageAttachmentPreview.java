/*
 * Previews jpg, png, gif and bmp attachments as a data URI built from the unchanged bytes. preview
 * first asks isValidImage whether ImageIO can decode the bytes with a nonzero size. It then asks
 * detectImageType for the format from the first three bytes and puts "data:image/<format>;base64,"
 * in front of the Base64 of the input. isBlob returns true and isShowInPDF returns false, so the
 * result is marked as image output rather than PDF.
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
	public boolean isSupport(String fileFormat) throws Throwable {
		// The match is case-insensitive; "jpeg" is not among the names accepted.
		if (fileFormat.equalsIgnoreCase("jpg") || fileFormat.equalsIgnoreCase("png") || fileFormat.equalsIgnoreCase("gif")
				|| fileFormat.equalsIgnoreCase("bmp")) {
			return true;
		} else {
			return false;
		}
	}

	//若用Image格式，需要添加"data:image/jpeg;base64,"开头，不能直接返回Image类型到前端
	@Override
	public boolean isBlob() {
		return true;
	}

	@Override
	public boolean isShowInPDF() {
		return false;
	}

	//若用Image格式，需要添加"data:image/jpeg;base64,"开头，不能直接返回Image类型到前端
	@Override
	public String preview(byte[] inputBinary) throws Throwable {
		String result = "";
		ByteArrayInputStream byteArrayInputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		//放宽字节数组大小上限，防止大文件报错
		IOUtils.setByteArrayMaxOverride(100_000_000);		
		try {
			byteArrayInputStream = new ByteArrayInputStream(inputBinary);
			byteArrayOutputStream = new ByteArrayOutputStream();
			// The format message thrown here is caught below and rewrapped, so it survives only as
			// the cause of the generic error.
			if (!isValidImage(inputBinary)) {
				throw new Exception("当前文件格式不是支持的jpg/png/bmp/gif");
			}
			// Bytes that decode but match none of the four prefixes give an empty format, which
			// yields "data:image/;base64,".
			String picFormat = detectImageType(inputBinary);
			byteArrayOutputStream = new ByteArrayOutputStream();
			byteArrayOutputStream.write(inputBinary);
			if (byteArrayOutputStream.size() > 0) {
	            byte[] signature = byteArrayOutputStream.toByteArray();
	            String base64 = Base64.getEncoder().encodeToString(signature);
	            //添加"data:image/格式;base64,"开头
	            result = "data:image/" + picFormat + ";base64," + base64;
	        }
		} catch (Exception exception) {
			throw new Exception("预览数据出现错误", exception);
		} finally {
			if(byteArrayInputStream !=null) {
				byteArrayInputStream.close();
			}
			if(byteArrayOutputStream !=null) {
				byteArrayOutputStream.close();
			}
		}
		return result;
	}

	/**
	 * ImageIO.read returns null when no reader accepts the data; the getWidth call then throws
	 * NullPointerException, which lands in the catch and returns false.
	 */
	private boolean isValidImage(byte[] picArray) {
		try (ByteArrayInputStream bis = new ByteArrayInputStream(picArray)) {
			BufferedImage bi = ImageIO.read(bis);
			int w = bi.getWidth();
			int h = bi.getHeight();
			if (w == 0 || h == 0) {
				return false;
			}
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	//根据文件头的前三个字节判断图片格式
	private String detectImageType(byte[] byteArray) throws Throwable {
		String result = "";
		try (ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray)) {
			byte[] byteArr = new byte[3];
			// This is a single read of at most three bytes; input shorter than that leaves
			// trailing zero bytes, which read as "00".
			inputStream.read(byteArr, 0, byteArr.length);
			StringBuilder builder = new StringBuilder();
			for (byte oneByte : byteArr) {
				String temp = Integer.toHexString(oneByte & 0xff);
				if (temp.length() < 2) {
					builder.append(0);
				}
				builder.append(temp);
			}
			String type = builder.toString();
			if (type.equalsIgnoreCase("FFD8FF")) {
				return "jpg";
			} else if (type.equalsIgnoreCase("89504E")) {
				return "png";
			} else if (type.equalsIgnoreCase("474946")) {
				return "gif";
			} else if (type.toUpperCase().startsWith("424D")) {
				return "bmp";
			}
		} catch (Exception ex) {
			throw new Exception("文件不是图片格式，请检查", ex);
		}
		// Unmatched headers fall through to the empty string.
		return result;
	}

}
