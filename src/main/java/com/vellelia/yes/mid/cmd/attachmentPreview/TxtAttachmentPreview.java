/*
 * Renders a text attachment as an HTML preview. preview decodes the bytes as UTF-8, HTML-escapes
 * them and wraps them in a pre block, and isSupport accepts only the txt extension, ignoring case.
 */
package com.vellelia.yes.mid.cmd.attachmentPreview;

import java.io.ByteArrayOutputStream;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.poi.util.IOUtils;

public class TxtAttachmentPreview implements IAttachmentPreview {

	public boolean isSupport(String fileType) throws Throwable {
		return fileType.equalsIgnoreCase("txt");
	}

	public boolean isBlob() {
		return false;
	}

	public boolean isShowInPDF() {
		return false;
	}

	public String preview(byte[] blob) throws Throwable {
		ByteArrayOutputStream data = null;
		StringBuilder html = new StringBuilder();
		//设置yes数组最大限值
		IOUtils.setByteArrayMaxOverride(100_000_000);
		// Any failure, including a null blob, is rethrown as a generic preview error that keeps
		// the cause.
		try {
			data = new ByteArrayOutputStream();
			data.write(blob);
			html.append("<pre >\n");
			html.append(StringEscapeUtils.escapeHtml4(data.toString("UTF-8")));
			html.append("\n");
			html.append("</pre>");
			html.append("\n");
		} catch (Exception e) {
			throw new Exception("预览数据出现错误", e);
		} finally {
			if (data != null) {
				data.close();
			}
		}
		return html.toString();
	}

}
