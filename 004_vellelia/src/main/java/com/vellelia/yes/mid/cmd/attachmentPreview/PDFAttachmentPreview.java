/*
 * Returns the PDF bytes base64-encoded, without parsing them, for the "pdf" suffix. isShowInPDF
 * reports true. The bytes are copied through a ByteArrayOutputStream; empty input yields an empty
 * string.
 */
package com.vellelia.yes.mid.cmd.attachmentPreview;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import org.apache.poi.util.IOUtils;

public class PDFAttachmentPreview implements IAttachmentPreview {

	@Override
	public boolean isSupport(String postFix) throws Throwable {
		
		return postFix.equalsIgnoreCase("pdf");
	}

	@Override
	public boolean isBlob() {
		return false;
	}

	@Override
	public boolean isShowInPDF() {
		return true;
	}
	
	@Override
	public String preview(byte[] bs) throws Throwable {
		
		// This raises a static POI limit that applies process-wide, even though this method parses
		// nothing with POI.
		IOUtils.setByteArrayMaxOverride(100_000_000);
		try {
			try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
				String resultString = "";
				try{
					baos.write(bs);
					if (baos.size() > 0) {
						byte[] gb = baos.toByteArray();
						resultString = Base64.getEncoder().encodeToString(gb);
					}
				}catch (Throwable e) {
					throw e;
				}

				return resultString;
			} 
		} catch (Exception e) {
		  // Write failures are wrapped with the generic Chinese error message.
		  throw new Exception("预览数据出现错误", e);
		}
	}

}
