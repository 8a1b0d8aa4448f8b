/*
 * Turns a legacy binary Excel workbook into one HTML string using POI's ExcelToHtmlConverter, then
 * turns cells that carried hyperlinks into anchors. preview first renames every sheet and collects
 * hyperlink label-to-address pairs from all cells. It then runs the converter, serializes its DOM
 * as HTML, and substitutes anchors for matching text in that output. The static getTop and getLeft
 * helpers are not called by preview; they sum row heights or column widths to give a cell's
 * vertical or horizontal offset.
 */
package com.vellelia.yes.mid.cmd.attachmentPreview;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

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

	public boolean isSupport(String fileType) throws Throwable {
		return fileType.equalsIgnoreCase("xls");
	}

	public boolean isBlob() {
		return false;
	}

	public boolean isShowInPDF() {
		return false;
	}

	public String preview(byte[] blob) throws Throwable {
		ByteArrayInputStream in = null;
		ByteArrayOutputStream out = null;
		//设置yes数组最大限值
		IOUtils.setByteArrayMaxOverride(100_000_000);
		try {
			in = new ByteArrayInputStream(blob);
			out = new ByteArrayOutputStream();
			ExcelToHtmlConverter converter;
			converter = new ExcelToHtmlConverter(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.newDocument());
			// Column letters and row numbers are left out so the HTML holds only the cell
			// contents.
			converter.setOutputColumnHeaders(false);
			converter.setOutputRowNumbers(false);
			HSSFWorkbook wb = new HSSFWorkbook(in);
			for (int i = 0; i < wb.getNumberOfSheets(); i++) {
				HSSFSheet sheet = wb.getSheetAt(i);
				if (sheet != null) {
					// Each sheet name becomes i+1 spaces, e.g. sheet 0 gets one space and sheet 2
					// gets three, so the names stay distinct as POI requires while showing no real
					// name.
					wb.setSheetName(i, StringUtils.leftPad(" ", (i + 1), " "));
				}
			}
			//获取超链接
			Map<String, String> links = new HashMap<>();
			for (int i = 0; i < wb.getNumberOfSheets(); i++) {
				HSSFSheet sheet = wb.getSheetAt(i);
				if (sheet != null) {
					// getLastRowNum is an index, so the loop runs up to it inclusively; missing
					// rows and cells come back null and are skipped.
					for (int j = 0; j <= sheet.getLastRowNum(); j++) {
						HSSFRow row = sheet.getRow(j);
						if (row != null) {
							for (int k = 0; k < row.getLastCellNum(); k++) {
								HSSFCell cell = row.getCell(k);
								if (cell != null) {
									HSSFHyperlink hyperlink = cell.getHyperlink();
									// Only links with a non-blank address that isScriptAddress
									// does not flag are kept; a repeated label keeps the last
									// address found.
									if (hyperlink != null && !StringUtil.isBlankOrNull(hyperlink.getAddress())
											&& !isScriptAddress(hyperlink.getAddress())) {
										links.put(hyperlink.getLabel(), hyperlink.getAddress());
									}
								}
							}
						}
					}
				}
			}
			converter.processWorkbook(wb);
			Document htmlDocument = converter.getDocument();
			DOMSource domSource = new DOMSource(htmlDocument);
			StreamResult streamResult = new StreamResult(out);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer serializer = tf.newTransformer();
			// The serializer writes UTF-8, which matches the UTF-8 decode below.
			serializer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
			serializer.setOutputProperty(OutputKeys.INDENT, "yes");
			serializer.setOutputProperty(OutputKeys.METHOD, "html");
			serializer.transform(domSource, streamResult);
			String content = "";
			if (out.size() > 0) {
				content = out.toString("UTF-8");
				if (!StringUtil.isBlankOrNull(content) && links.size() > 0) {
					for (Entry<String, String> iterable_element : links.entrySet()) {
						String label = TypeConvertor.toString(iterable_element.getKey());
						if (StringUtil.isBlankOrNull(label)) {
							continue;
						}
						// The label is escaped for &, < and > the way the serializer writes text,
						// e.g. A&B becomes A&amp;B, so it can be found between > and < in the
						// output.
						String text = StringUtils.replaceEach(label, new String[] { "&", "<", ">" },
								new String[] { "&amp;", "&lt;", "&gt;" });
						// Every text node equal to the label is wrapped, including other cells
						// with the same text; the address is HTML-escaped for the href attribute.
						content = content.replace(">" + text + "<", "><a href = \""
								+ StringEscapeUtils.escapeHtml4(iterable_element.getValue()) + "\" target=\"_blank\">"
								+ text + "</a><");
					}
				}
			}
			return content;
		} catch (OfficeXmlFileException e) {
			throw new Exception("当前预览附件不是97-2003格式Excel文档，请检查文件格式", e);
		} catch (Throwable e) {
			throw new Exception("预览数据出现错误", e);
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Removes control characters and spaces (0x00 to 0x20) and lowercases before the prefix test,
	 * so ' JavaScript:' or a scheme split by a tab is still flagged.
	 */
	private static boolean isScriptAddress(String address) {
		String normalized = address.replaceAll("[\\x00-\\x20]", "").toLowerCase(Locale.ROOT);
		return normalized.startsWith("javascript:") || normalized.startsWith("vbscript:")
				|| normalized.startsWith("data:");
	}

	/**
	 * Adds the full height of every sheet before sheetIndex, each counted through its last row,
	 * then the offset of rowIndex inside the target sheet.
	 */
	public static float getTop(HSSFWorkbook book, Integer sheetIndex,
			Integer rowIndex, int bottomBorder) {
		float y = 0;
		HSSFSheet sheet = null;
		for (int i = 0; i < sheetIndex; i++) {
			sheet = book.getSheetAt(i);
			y += getTop(sheet, sheet.getLastRowNum() + 1, 0);
		}
		y += getTop(book.getSheetAt(sheetIndex), rowIndex,
				bottomBorder);
		return y;
	}

	public static float getTop(HSSFSheet sheet, Integer rowIndex,
			int bottomBorder) {
		HSSFRow row = null;
		float y = 0;
		// Rows missing from the sheet add nothing, so absent rows count as zero height.
		for (int i = 0; i < rowIndex; i++) {
			row = sheet.getRow(i);
			if (row != null) {
				y += row.getHeightInPoints();
			}
		}
		if (bottomBorder != 0) {
			// bottomBorder is divided by 20 as a float, e.g. 40 adds 2.0.
			y += bottomBorder / 20f;
		}
		return y;

	}

	public static float getLeft(HSSFSheet sheet, Integer colIndex,
			int rightBorder) {
		float x = 0;
		// Adds the pixel width of each preceding column, then rightBorder divided by 32, e.g. 64
		// adds 2.0.
		for (int i = 0; i < colIndex; i++) {
			x += sheet.getColumnWidthInPixels(i);
		}
		if (rightBorder != 0) {
			x += rightBorder / 32f;
		}
		return x;
	}
}
