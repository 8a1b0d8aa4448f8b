/*
 * Converts a legacy binary Word (.doc) file, given as bytes, into an HTML string using POI's HWPF
 * WordToHtmlConverter, with embedded pictures inlined as base64 data URIs. isSupport matches only
 * the "doc" suffix, ignoring case, and isBlob and isShowInPDF both report false. preview parses
 * the bytes, builds a DOM document, serializes it as indented UTF-8 HTML and then adds a target
 * attribute to links. Failures are rethrown wrapped in an Exception with a Chinese message, and
 * OOXML input gets its own message.
 */
package com.vellelia.yes.mid.cmd.attachmentPreview;

import com.vellelia.yes.common.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.PicturesManager;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.hwpf.usermodel.PictureType;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import org.apache.poi.util.IOUtils;
import org.w3c.dom.Document;

public class DocAttachmentPreview implements IAttachmentPreview {

	@Override
	public boolean isSupport(String postFix) throws Throwable {
		return postFix.equalsIgnoreCase("doc");
	}

	@Override
	public boolean isBlob() {
		return false;
	}

	@Override
	public boolean isShowInPDF() {
		return false;
	}

	@Override
	public String preview(byte[] bs) throws Throwable {

		String htmlString = "";
		ByteArrayInputStream bais = null;
		ByteArrayOutputStream baos = null;

		// POI's byte-array allocation limit is raised to 100,000,000 bytes so large records can be
		// read. The setting is static, so it applies to all POI use in the process, not just this
		// call.
		IOUtils.setByteArrayMaxOverride(100_000_000);

		try {

			bais = new ByteArrayInputStream(bs);
			baos = new ByteArrayOutputStream();

			HWPFDocument wordDocument = new HWPFDocument(bais);
			WordToHtmlConverter wordToHtmlConverter = new WordToHtmlConverter(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
			wordToHtmlConverter.setPicturesManager(new PicturesManager() {
												public String savePicture(byte[] content, PictureType pictureType, String suggestedName, float widthInches, float heightInches) {
													// The returned string becomes the picture's src, so
													// each image is embedded in the HTML as a data URI
													// and no image files are written.
													return "data:" + pictureType.toString() + ";base64," + Base64.getEncoder().encodeToString(content);
												}
											});
			wordToHtmlConverter.processDocument(wordDocument);

			Document htmlDocument = wordToHtmlConverter.getDocument();

			DOMSource domSource = new DOMSource(htmlDocument);
			StreamResult result = new StreamResult(baos);

			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer serializer = tf.newTransformer();
			serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			serializer.setOutputProperty(OutputKeys.INDENT, "yes");
			serializer.setOutputProperty(OutputKeys.METHOD, "html");
			serializer.transform(domSource, result);

			// If the serializer wrote nothing, htmlString stays empty and the empty string is
			// returned.
			if (baos.size() > 0) {
				htmlString = baos.toString("UTF-8");
			}
			if (!StringUtil.isBlankOrNull(htmlString)) {
				// The pattern has no regex metacharacters, so every literal "<a " is rewritten;
				// for example <a href="x"> becomes <a target="_blank" href="x">. An anchor written
				// with other whitespace after "a" is left unchanged.
				htmlString = htmlString.replaceAll("<a ", "<a target=\"_blank\" ");
			}
		} catch (OfficeXmlFileException e) {
			// POI throws OfficeXmlFileException when it is handed an OOXML (.docx) package instead
			// of a binary .doc file.
			throw new Exception("当前预览附件不是97-2003格式Word文档，请检查文件格式", e);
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
		return htmlString;
	}

}
