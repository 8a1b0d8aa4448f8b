/*
 * Passes PDF attachments through as Base64. preview copies the bytes into a buffer and returns
 * their encoding, or the empty string for an empty array. isBlob returns false and isShowInPDF
 * returns true, the same as the other PDF-producing previews.
 */
package com.vellelia.yes.mid.cmd.attachmentPreview;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import org.apache.poi.util.IOUtils;

public class PDFAttachmentPreview implements IAttachmentPreview {

	@Override
	public boolean isSupport(String fileFormat) throws Throwable {
		if (fileFormat.equalsIgnoreCase("pdf")) {
			return true;
		} else {
			return false;
		}
	}

	//Base64需要返回的是一般形式
	@Override
	public boolean isBlob() {
		return false;
	} 
	
	//本地PDF预览时，也是需要返回一般形式
	@Override
	public boolean isShowInPDF() {
		return true;
	}

	@Override
	public String preview(byte[] inputBinary) throws Throwable {
		String result = "";
		//放宽字节数组大小上限，防止大文件报错
		IOUtils.setByteArrayMaxOverride(100_000_000);	
		//创建输出流，用于OutputStream输出流至ByteArrayOutputStream，最后转换为二进制返回
		try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()){
			// A null input throws NullPointerException here, which the catch wraps with the
			// generic message.
			byteArrayOutputStream.write(inputBinary);
	        if (byteArrayOutputStream.size() > 0) {
	            byte[] signature = byteArrayOutputStream.toByteArray();
	            //Base64编码返回
	            result = Base64.getEncoder().encodeToString(signature);
	        }			
		}catch (Exception ex) {
			throw new Exception("预览数据出现错误", ex);
		}
		return result;
	}
}
