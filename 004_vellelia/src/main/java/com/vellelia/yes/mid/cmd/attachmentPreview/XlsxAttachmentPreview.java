/*
 * Converts an XLSX workbook into an HTML string, one table per sheet, built by hand in a
 * StringBuilder. preview() walks the sheets in order and calls appendSheet, which calls appendRow
 * for each row index, which calls appendCell for each cell index. One formula evaluator is shared
 * across all cells. Row height, alignment, font weight, style, underline, size and border presence
 * are mapped to inline CSS. Cell values are HTML-escaped, except that formulas are shown as their
 * evaluated results and dates are formatted by their data format. Hyperlinked string cells become
 * anchors.
 */
package com.vellelia.yes.mid.cmd.attachmentPreview;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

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
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XlsxAttachmentPreview implements IAttachmentPreview {

	@Override
	public boolean isSupport(String format) throws Throwable {
		return format.equalsIgnoreCase("xlsx");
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
		String value = "";
		IOUtils.setByteArrayMaxOverride(100_000_000);
		try {
			bais = new ByteArrayInputStream(content);
			baos = new ByteArrayOutputStream();
			StringBuilder out = new StringBuilder();
			XSSFWorkbook workbook = new XSSFWorkbook(bais);
			// The evaluator is created once and passed down so every formula cell is evaluated
			// against the same workbook.
			XSSFFormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
			for(int i = 0; i < workbook.getNumberOfSheets(); i++) {
				appendSheet(workbook.getSheetAt(i), out, evaluator);
			}
			// The text goes through a UTF-8 byte stream and back, so value is "" when no sheet
			// produced output.
			baos.write(out.toString().getBytes(StandardCharsets.UTF_8));
			if (baos.size() > 0) {
				value = baos.toString("UTF-8");
			}
		} catch(POIXMLException e) {
			throw new Exception("当前预览附件不是2007+格式Excel文档，请检查文件格式",e);
		} catch (Throwable e) {
			throw new Exception("预览数据出现错误",e);
		} finally {
			if(bais != null) {
				bais.close();
			}
			if(baos != null) {
				baos.close();
			}
		}
		return value;
	}
	
	/**
	 * Whitespace and control characters are removed and case lowered before the check, so "
	 * Java\tScript:x" becomes "#"; other addresses are returned HTML-escaped.
	 */
	private static String linkAddress(String address) {
		String normalized = address == null ? "" : address.replaceAll("[\\s\\p{Cntrl}]", "").toLowerCase();
		if (normalized.startsWith("javascript:")) {
			return "#";
		}
		return StringEscapeUtils.escapeHtml4(address);
	}

	private void appendSheet(final XSSFSheet sheet, final StringBuilder out, FormulaEvaluator eva) {
		if(sheet == null) {
			return;
		}
		// Row indexes run from 0 through getLastRowNum(); absent rows add no <tr>, so gaps in the
		// sheet close up in the HTML.
		int numRows = sheet.getLastRowNum() + 1;
		out.append("<table cellspacing='0' style='border-spacing:0; border-collapse:collapse;'>\n");
		for(int i = 0; i < numRows; i++) {
			appendRow(sheet.getRow(i), out, i, eva);
		}
		out.append("</table>\n");
	}
	
	private void appendRow(final XSSFRow row, final StringBuilder out, int rowNum, FormulaEvaluator eva) {
		if(row == null) {
			return;
		}
		out.append("<tr ");
		for(int i = 0; i < row.getSheet().getNumMergedRegions(); i++) {
			CellRangeAddress region = row.getSheet().getMergedRegion(i);
			if(rowNum >= region.getFirstRow() && rowNum <= region.getLastRow()) {
				break;
			}
		}
		
		out.append("style='");
		//设置行高
		if(row.getHeight() != -1) {
			// The height is read in twentieths of a point and converted to pixels: 300 → 15pt → 15
			// × 1.33333 ≈ 20px.
			out.append("height: ").append(Math.round(row.getHeight() / 20.000 * 1.33333)).append("px; ");
		}
		out.append("'>");
		out.append("\n");
		// Missing cells still produce an empty <td />, which keeps later cells in their columns.
		for(int i = 0; i < row.getLastCellNum(); i++) {
			appendCell(row.getCell(i), out, eva);
		}
		out.append("</tr>\n");
	}
	
	private void appendCell(final XSSFCell cell, final StringBuilder out, FormulaEvaluator eva) {
		out.append("<td ");
		if(cell == null) {
			out.append("/>\n");
			return;
		}
		out.append("style='");
		XSSFCellStyle style = cell.getCellStyle();
		// Alignments other than left, right and center add no text-align, so the browser default
		// applies.
		switch (style.getAlignment()) {
		case LEFT:
			out.append("text-align: left; ");
			break;
		case RIGHT:
			out.append("text-align: right; ");
			break;
		case CENTER:
			out.append("text-align: center; ");
			break;
		default:
			break;
		}
		
		XSSFFont font = style.getFont();
		if(font.getBold()) {
			out.append("font-weight: bold; ");
		}
		if(font.getItalic()) {
			out.append("font-style: italic; ");
		}
		if(font.getUnderline() != Font.U_NONE) {
			out.append("text-decoration: underline; ");
		}

		// Sizes are scaled to 80% and floored, e.g. 11pt gives 8.8, appended as "8.0pt".
		out.append("font-size: ").append(Math.floor(font.getFontHeightInPoints() * 0.8)).append("pt; ");
		// 设置边框样式
		if(style.getBorderTop() != BorderStyle.NONE) {
			out.append("border-top-style: solid; ");
		}
		if(style.getBorderRight() != BorderStyle.NONE) {
			out.append("border-right-style: solid; ");
		}
		if(style.getBorderBottom() != BorderStyle.NONE) {
			out.append("border-bottom-style: solid; ");
		}
		if(style.getBorderLeft() != BorderStyle.NONE) {
			out.append("border-left-style: solid; ");
		}
		out.append("'>");
		String str = "";
		try {
			switch(cell.getCellType()) {
			case BLANK:
				str = "";
				break;
			case BOOLEAN:
				str = TypeConvertor.toString(cell.getBooleanCellValue());
				break;
			case ERROR:
				str = "ERROR VALUE";
				break;
			case FORMULA:
				// Blank and error results leave str empty; numbers are shown in plain notation and
				// strings are escaped.
				CellValue value = eva.evaluate(cell);// 获取公式内容
				switch(value.getCellType()) {
				case BLANK:
					break;
				case BOOLEAN:
					str = TypeConvertor.toString(value.getBooleanValue());
					break;
				case ERROR:
					break;
				case NUMERIC:
					str = TypeConvertor.toBigDecimal(value.getNumberValue()).toPlainString();
					break;
				case STRING:
					str = StringEscapeUtils.escapeHtml4(value.getStringValue());
					break;
				default:
					break;
				}
				break;
			case NUMERIC:
				short format = cell.getCellStyle().getDataFormat();
				if(DateUtil.isCellDateFormatted(cell)) {
					SimpleDateFormat dateFormat;
			        // Data format indexes 20 and 32 show time only; 14, 31, 57 and 58 show date
			        // only; all others show date and time.
			        if (format == 20 || format == 32) {
			            dateFormat = new SimpleDateFormat("HH:mm");
			        } else if (format == 14 || format == 31 || format == 57 || format == 58) {
			            // 处理自定义日期格式：m月d日(yyyy-MM-dd)
			            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		                double value1 = cell.getNumericCellValue();
		                Date date = DateUtil.getJavaDate(value1);
		                str = dateFormat.format(date);
			        } else {
			            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			        } try {
			            // If formatting fails the error is logged and str keeps what it held:
			            // empty, or the date text from the date-only branch.
			            str = dateFormat.format(cell.getDateCellValue());
			        } catch (Exception e) {
			        	try {
			        		throw new Exception("exception on get date data !".concat(e.toString()));
			        	} catch (Exception e1) {
			        		LogSvr.getInstance().error(e1.getMessage(), e1);
			        	}
			        } 
				} else {
					// toPlainString keeps large or small numbers out of exponent notation.
					str = TypeConvertor.toBigDecimal(cell.getNumericCellValue()).toPlainString();
				}
				break;
			case STRING:
				// Cells without a link go in <pre> so their spaces and line breaks survive in the
				// HTML.
				if(cell.getHyperlink() != null) {
					str = "<a href=\"" + linkAddress(cell.getHyperlink().getAddress()) + "\" target=\"_blank\">" + StringEscapeUtils.escapeHtml4(cell.getStringCellValue()) + "</a>";
				} else {
					str = "<pre>" + StringEscapeUtils.escapeHtml4(cell.getStringCellValue()) + "</pre>";
				}
				break;
			default:
				str = "UNKNOW VALUE";
			}
		} catch(Exception e) {
			// A failure on one cell puts the escaped error message into that cell instead of
			// stopping the whole sheet.
			str = StringEscapeUtils.escapeHtml4(e.getMessage() != null ? e.getMessage() : e.toString());
		}
		out.append(str);
		out.append("</td>");
		out.append("\n");
	}	
}
