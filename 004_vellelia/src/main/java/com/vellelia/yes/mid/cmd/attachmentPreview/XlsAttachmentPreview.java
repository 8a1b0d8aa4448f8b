/*
 * Converts a legacy binary XLS workbook into an HTML string for preview, and also offers helpers
 * that compute a point's vertical and horizontal offset within a sheet. The workbook's sheet names
 * are blanked first. Its hyperlinks are gathered into a label-to-address map before POI's
 * Excel-to-HTML converter builds a DOM. The DOM is serialized as UTF-8 HTML, and each cell text
 * that exactly equals a gathered label is then wrapped in an anchor to that label's address. A
 * workbook in the newer XML format raises OfficeXmlFileException and gets a specific message.
 */
package com.vellelia.yes.mid.cmd.attachmentPreview;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.converter.ExcelToHtmlConverter;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import org.apache.poi.util.IOUtils;
import org.w3c.dom.Document;

public class XlsAttachmentPreview implements IAttachmentPreview {
	
	@Override
	public boolean isSupport(String format) throws Throwable {
		return format.equalsIgnoreCase("xls");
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
	public String preview(byte[] content) throws Throwable {
		ByteArrayInputStream bais = null;
		ByteArrayOutputStream baos = null;
		IOUtils.setByteArrayMaxOverride(100_000_000);
		try {
			bais = new ByteArrayInputStream(content);
			baos = new ByteArrayOutputStream();
			// The converter writes into a fresh empty DOM document; column letters and row numbers
			// are left out of the output.
			ExcelToHtmlConverter excelToHtmlConverter = new ExcelToHtmlConverter(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
			excelToHtmlConverter.setOutputColumnHeaders(false);
			excelToHtmlConverter.setOutputRowNumbers(false);
			HSSFWorkbook hssfWorkbook = new HSSFWorkbook(bais);
			for(int i = 0; i < hssfWorkbook.getNumberOfSheets(); i++) {
				if(hssfWorkbook.getSheetAt(i) != null) {
					// Each sheet is renamed to i+1 spaces, e.g. the third sheet gets three spaces,
					// so captions show nothing visible while the differing lengths keep the names
					// distinct.
					hssfWorkbook.setSheetName(i, StringUtils.leftPad(" ",(i+1)," "));
				}
			}
			//获取excel中的超链接并获取文本和地址
			Map<String,String> hyperLinkMap = new HashMap<String,String>();
			// A label seen more than once keeps the address of the last cell scanned.
			for(int k = 0; k < hssfWorkbook.getNumberOfSheets(); k++) {
				HSSFSheet sheet = hssfWorkbook.getSheetAt(k);
				if(sheet != null) {
					for(int i = 0; i <= sheet.getLastRowNum(); i ++) {
						HSSFRow row = sheet.getRow(i);
						if(row != null) {
							for(int j = 0; j < row.getLastCellNum(); j++) {
								HSSFCell hCell = row.getCell(j);
								if(hCell != null) {
									HSSFHyperlink hyperlink = hCell.getHyperlink();
									// Links missing either an address or a label are skipped,
									// since the replacement below needs both.
									if(hyperlink != null && !StringUtil.isBlankOrNull(hyperlink.getAddress()) && !StringUtil.isBlankOrNull(hyperlink.getLabel())) {
										hyperLinkMap.put(hyperlink.getLabel(),hyperlink.getAddress());
									}
								}
							}
						}
					}
				}
			}
			
			// 解析excel
			excelToHtmlConverter.processWorkbook(hssfWorkbook);
			
			org.w3c.dom.Document htmlDocument = excelToHtmlConverter.getDocument();
			DOMSource domSource = new DOMSource(htmlDocument);
			StreamResult streamResult = new StreamResult(baos);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer serializer = tf.newTransformer();
			serializer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
			serializer.setOutputProperty(OutputKeys.INDENT, "yes");
			serializer.setOutputProperty(OutputKeys.METHOD, "html");
			// The METHOD "html" output writes the DOM as HTML markup rather than XML.
			serializer.transform(domSource, streamResult);
			String value = "";
			if(baos.size() > 0) {
				value = baos.toString("UTF-8");
			}
			if(!StringUtil.isBlankOrNull(value)) {
				if(hyperLinkMap.size() > 0) {
					for(Map.Entry<String, String> e: hyperLinkMap.entrySet()) {
						// Only text that fills an element exactly is matched: with label "Home",
						// ">Home<" becomes "><a href = \"…\" target=\"_blank\">Home</a><". Every
						// occurrence is replaced, including in cells that carried no link.
						value = value.replace(">" + TypeConvertor.toString(e.getKey()) + "<", "><a href = \"" + linkAddress(e.getValue()) + "\" target=\"_blank\">" + StringEscapeUtils.escapeHtml4(e.getKey()) + "</a><");
					}
				}
			}
			return value;
		} catch(OfficeXmlFileException e) {
			throw new Exception("当前预览附件不是97-2003格式Excel文档，请检查文件格式",e);
		} catch(Throwable e) {
			throw new Exception("预览数据出现错误",e);
		} finally {
			if(bais != null) {
				bais.close();
			}
			if(baos != null) {
				baos.close();
			}
		}
	}
	/**
	 * Whitespace and control characters are stripped and case lowered before the check, so "
	 * Java\tScript:x" is caught and replaced by "#"; other addresses are returned HTML-escaped.
	 */
	private static String linkAddress(String address) {
		String normalized = address == null ? "" : address.replaceAll("[\\s\\p{Cntrl}]", "").toLowerCase();
		if (normalized.startsWith("javascript:")) {
			return "#";
		}
		return StringEscapeUtils.escapeHtml4(address);
	}

	/**
	 * 计算位置
	 */
	@SuppressWarnings("deprecation")
	public static float getTop(HSSFWorkbook hssfWorkbook, Integer sheetIndex, Integer row1, int dy1) {
		// Adds the full height of every earlier sheet (rows 0..lastRowNum) to the offset within
		// the target sheet.
		Float top = 0F;
		HSSFSheet hsheet;
		for (int i = 0; i < sheetIndex; i++) {
			hsheet = hssfWorkbook.getSheetAt(i);
			top += getTop(hsheet, hsheet.getLastRowNum() + 1, 0);
		}
		hsheet = hssfWorkbook.getSheetAt(sheetIndex);
		top += getTop(hsheet, row1, dy1);
		return top;
	}
	
	public static float getTop(HSSFSheet hsheet, Integer row1, int dy1) {
		Float top = 0F;
		// Rows that do not exist add nothing to the height.
		for (int i = 0; i < row1; i++) {
			HSSFRow hrow = hsheet.getRow(i);
			if (hrow != null)
				top += hrow.getHeightInPoints();
		}
		// dy1 is divided by 20 before being added, e.g. dy1 = 40 adds 2.0.
		if (dy1 != 0)
			top += dy1 / 20.0f;
		return top;
	}
	
	public static float getLeft(HSSFSheet hsheet, Integer col1, int dx1) {
		Float left = 0F;
		// Sums the pixel widths of columns 0..col1-1, then adds dx1/32, e.g. dx1 = 64 adds 2.0.
		for (int i = 0; i < col1; i++) {
			left += hsheet.getColumnWidthInPixels(i);
		}
		if (dx1 != 0)
			left += dx1 / 32.0f;
		return left;
	}
}
