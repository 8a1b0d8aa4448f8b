/*
 * Builds an HTML preview of an OOXML Excel workbook by walking its cells directly instead of using
 * a converter. preview opens the workbook and creates one formula evaluator. It passes that
 * evaluator and a shared StringBuilder through writeSheet, writeRow and writeCell, which emit one
 * table per sheet, one tr per existing row and one td per cell slot. Cell text is HTML-escaped,
 * formulas are shown as their evaluated values, and dates are formatted according to their data
 * format index. String cells whose link address passes isSafeLinkAddress become anchors.
 */
package com.vellelia.yes.mid.cmd.attachmentPreview;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.poi.ooxml.POIXMLException;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFFormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFHyperlink;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XlsxAttachmentPreview implements IAttachmentPreview {

	public boolean isSupport(String fileType) throws Throwable {
		return fileType.equalsIgnoreCase("xlsx");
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
		String content = "";
		//设置yes数组最大限值
		IOUtils.setByteArrayMaxOverride(100_000_000);
		try {
			in = new ByteArrayInputStream(blob);
			out = new ByteArrayOutputStream();
			StringBuilder html = new StringBuilder();
			XSSFWorkbook wb = new XSSFWorkbook(in);
			// One evaluator is shared by every cell of every sheet.
			XSSFFormulaEvaluator evaluator = wb.getCreationHelper().createFormulaEvaluator();
			for (int i = 0; i < wb.getNumberOfSheets(); i++) {
				writeSheet(wb.getSheetAt(i), html, evaluator);
			}
			// The HTML passes through a byte buffer as UTF-8 and is decoded back, so content stays
			// empty when the workbook has no sheets.
			out.write(html.toString().getBytes(StandardCharsets.UTF_8));
			if (out.size() > 0) {
				content = out.toString("UTF-8");
			}
		} catch (POIXMLException e) {
			throw new Exception("当前预览附件不是2007+格式Excel文档，请检查文件格式", e);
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
		return content;
	}

	private void writeSheet(XSSFSheet sheet, StringBuilder html, FormulaEvaluator evaluator) {
		if (sheet == null) {
			return;
		}
		html.append("<table cellspacing='0' style='border-spacing:0; border-collapse:collapse;'>" + "\n");
		// getLastRowNum is inclusive; writeRow returns early on null rows, so gaps produce no tr.
		for (int i = 0; i <= sheet.getLastRowNum(); i++) {
			writeRow(sheet.getRow(i), html, i, evaluator);
		}
		html.append("</table>" + "\n");
	}

	private void writeRow(XSSFRow row, StringBuilder html, int index, FormulaEvaluator evaluator) {
		if (row == null) {
			return;
		}
		html.append("<tr ");
		for (int j = 0; j < row.getSheet().getNumMergedRegions(); j++) {
			CellRangeAddress range = row.getSheet().getMergedRegion(j);
			if (index >= range.getFirstRow() && index <= range.getLastRow()) {
				break;
			}
		}
		html.append("style='");
		// A height of -1 writes no height; otherwise twips are divided by 20 to get points and
		// multiplied by 1.33333 to get pixels, e.g. 300 becomes 15pt and then 20px.
		if (row.getHeight() != -1) {
			html.append("height: " + (Math.round(row.getHeight() / 20d * 1.33333)) + "px; ");
		}
		html.append("'>" + "\n");
		// getLastCellNum is one past the last cell and -1 for a row with no cells, so such a row
		// gives an empty tr; null cells in between still emit a td, which keeps the columns
		// aligned.
		for (int i = 0; i < row.getLastCellNum(); i++) {
			writeCell(row.getCell(i), html, evaluator);
		}
		html.append("</tr>" + "\n");
	}

	private void writeCell(XSSFCell cell, StringBuilder html, FormulaEvaluator evaluator) {
		html.append("<td ");
		if (cell == null) {
			// An absent cell becomes a self-closing td with no style.
			html.append("/>" + "\n");
			return;
		}
		html.append("style='");
		XSSFCellStyle cellStyle = cell.getCellStyle();
		// Alignments other than left, right or center add no text-align rule.
		switch (cellStyle.getAlignment()) {
		case LEFT:
			html.append("text-align: left; ");
			break;
		case RIGHT:
			html.append("text-align: right; ");
			break;
		case CENTER:
			html.append("text-align: center; ");
			break;
		default:
			break;
		}
		XSSFFont font = cellStyle.getFont();
		if (font.getBold()) {
			html.append("font-weight: bold; ");
		}
		if (font.getItalic()) {
			html.append("font-style: italic; ");
		}
		if (font.getUnderline() != Font.U_NONE) {
			html.append("text-decoration: underline; ");
		}
		// Scales the point size by 0.8 and floors it; Math.floor returns a double, so 11pt yields
		// 'font-size: 8.0pt'.
		html.append("font-size: " + Math.floor(font.getFontHeightInPoints() * .8) + "pt; ");
		// Any border style other than none is drawn solid; thickness and color are not carried
		// over.
		if (!cellStyle.getBorderTop().equals(BorderStyle.NONE)) {
			html.append("border-top-style: solid; ");
		}
		if (!cellStyle.getBorderRight().equals(BorderStyle.NONE)) {
			html.append("border-right-style: solid; ");
		}
		if (!cellStyle.getBorderBottom().equals(BorderStyle.NONE)) {
			html.append("border-bottom-style: solid; ");
		}
		if (!cellStyle.getBorderLeft().equals(BorderStyle.NONE)) {
			html.append("border-left-style: solid; ");
		}
		html.append("'>");
		String str = "";
		try {
			switch (cell.getCellType()) {
			case FORMULA:
				// Formula cells show their evaluated value; a result of any other type, such as an
				// error or blank, leaves the cell empty.
				CellValue cellValueObj = evaluator.evaluate(cell);
				switch (cellValueObj.getCellType()) {
				case STRING:
					str = StringEscapeUtils.escapeHtml4(cellValueObj.getStringValue());
					break;
				case NUMERIC:
					str = TypeConvertor.toBigDecimal(cellValueObj.getNumberValue()).toPlainString();
					break;
				case BOOLEAN:
					str = TypeConvertor.toString(cellValueObj.getBooleanValue());
					break;
				default:
					break;
				}
				break;
			case STRING:
				XSSFHyperlink link = cell.getHyperlink();
				// Only string cells get links, and only when the address passes isSafeLinkAddress;
				// both the href and the text are escaped.
				if (link != null && isSafeLinkAddress(link.getAddress())) {
					str = "<a href=\"" + StringEscapeUtils.escapeHtml4(link.getAddress()) + "\" target=\"_blank\">"
							+ StringEscapeUtils.escapeHtml4(cell.getStringCellValue()) + "</a>";
				}
				else {
					// Plain strings go in a pre block so that spaces and line breaks inside the
					// cell are kept.
					str = "<pre>" + StringEscapeUtils.escapeHtml4(cell.getStringCellValue()) + "</pre>";
				}
				break;
			case NUMERIC:
				int format = cell.getCellStyle().getDataFormat();
				if (DateUtil.isCellDateFormatted(cell)) {
					SimpleDateFormat sdf;
					// Date-formatted numbers choose a pattern by data format index: 20 or 32 give
					// time only, 14, 31, 57 or 58 give date only, and any other index gives full
					// date and time.
					if (format == 20 || format == 32) {
						sdf = new SimpleDateFormat("HH:mm");
					}
					else if (format == 14 || format == 31 || format == 57 || format == 58) {
						sdf = new SimpleDateFormat("yyyy-MM-dd");
						double value = cell.getNumericCellValue();
						Date date = DateUtil.getJavaDate(value);
						str = sdf.format(date);
					}
					else {
						sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					}
					// If reading the date fails, the error is logged and str keeps whatever was
					// set before, which is empty for the time-only and full patterns.
					try {
						str = sdf.format(cell.getDateCellValue());
					}
					catch (Exception e) {
						try {
							throw new Exception("exception on get date data !".concat(e.toString()));
						}
						catch (Exception e1) {
							LogSvr.getInstance().error(e1.getMessage(), e1);
						}
					}
				}
				else {
					// Non-date numbers go through BigDecimal and toPlainString, so no exponent
					// notation appears.
					str = TypeConvertor.toBigDecimal(cell.getNumericCellValue()).toPlainString();
				}
				break;
			case BOOLEAN:
				str = TypeConvertor.toString(cell.getBooleanCellValue());
				break;
			case BLANK:
				str = "";
				break;
			case ERROR:
				str = "ERROR VALUE";
				break;
			default:
				str = "UNKNOW VALUE";
				break;
			}
		}
		catch (Exception e) {
			String msg = e.getMessage();
			str = StringEscapeUtils.escapeHtml4(msg != null ? msg : e.toString());
		}
		html.append(str);
		html.append("</td>" + "\n");
	}

	private static boolean isSafeLinkAddress(String address) {
		// A null address is rejected, so the cell falls back to plain text.
		if (address == null) {
			return false;
		}
		// Control characters and spaces up to 0x20 are stripped and the text is lowercased before
		// the prefix test, so ' JavaScript:' is rejected too.
		String normalized = address.replaceAll("[\\x00-\\x20]", "").toLowerCase(Locale.ROOT);
		return !(normalized.startsWith("javascript:") || normalized.startsWith("vbscript:")
				|| normalized.startsWith("data:"));
	}

}
