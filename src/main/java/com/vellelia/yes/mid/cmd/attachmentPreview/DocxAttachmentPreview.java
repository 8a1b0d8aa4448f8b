/*
 * Turns a .docx attachment into the Base64 text of a PDF. preview parses the bytes into an
 * XWPFDocument and lets applySongTiFont rewrite the run fonts, first in body paragraphs and then
 * in top-level table cells. The converter then writes the PDF into a memory buffer, and that
 * buffer is Base64-encoded. rFontsList wraps a run's optional font element in a list, so each
 * theme check can test the size before calling get(0). isBlob returns false and isShowInPDF
 * returns true, which marks the result as plain Base64 of a PDF.
 */
package com.vellelia.yes.mid.cmd.attachmentPreview;

import fr.opensagres.poi.xwpf.converter.pdf.PdfConverter;
import fr.opensagres.poi.xwpf.converter.pdf.PdfOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ooxml.POIXMLException;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFonts;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;

public class DocxAttachmentPreview implements IAttachmentPreview {

	//只支持docx格式，不支持doc文件预览
	@Override
	public boolean isSupport(String fileFormat) throws Throwable {
		// The match is case-insensitive and only "docx" passes, so "doc" returns false; a null
		// fileFormat throws NullPointerException.
		if (fileFormat.equalsIgnoreCase("docx")) {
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
		ByteArrayInputStream byteArrayInputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;		
		//放宽字节数组大小上限，防止大文件报错
		IOUtils.setByteArrayMaxOverride(100_000_000);
		try {
			//把二进制转换为二进制流
			byteArrayInputStream = new ByteArrayInputStream(inputBinary);
			//创建输出流，用于OutputStream输出流至ByteArrayOutputStream，最后转换为二进制返回
			byteArrayOutputStream = new ByteArrayOutputStream();
			//InPutStream传入XWPFDocument
			XWPFDocument document = new XWPFDocument(byteArrayInputStream);
			//宋体替换默认字体，防止缺失字体造成效果异常
			applySongTiFont(document);
			//将传入的docx文件转换成pdf
			PdfOptions options = PdfOptions.create();
			// The fonts must be rewritten before this call, because the converter reads run
			// properties while it writes PDF bytes into the buffer.
			PdfConverter.getInstance().convert(document, byteArrayOutputStream, options);
			//Base64编码返回
			if (byteArrayOutputStream.size() > 0) {
	            byte[] signature = byteArrayOutputStream.toByteArray();
	            result = Base64.getEncoder().encodeToString(signature);		
	        }
        }catch (POIXMLException ex) {
			//输入的并不是2007及以上版本的WORD文档，会报错
			throw new Exception("当前预览附件不是2007+格式Word文档，请检查文件格式", ex);						
		}catch (Throwable ex) {
			throw new Exception("预览数据出现错误", ex);
		} finally {
			//程序运行完毕将IO流关闭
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
	 * For each run, theme attributes are cleared when a font element exists, because in OOXML a
	 * theme attribute overrides the explicit font name; the explicit names set afterwards are then
	 * the ones used. Nested tables inside cells are not visited.
	 */
	private void applySongTiFont(XWPFDocument doc) {
		List<XWPFParagraph> xwpfParagraphList = doc.getParagraphs();
		if (xwpfParagraphList != null && xwpfParagraphList.size() > 0) {
			for (XWPFParagraph xwpfParagraph : xwpfParagraphList) {
				List<XWPFRun> xwpfRunList = xwpfParagraph.getRuns();
				if (xwpfRunList != null && xwpfRunList.size() > 0) {
					XWPFRun xwpfRun;
					for (int k = 0; k < xwpfRunList.size(); k++) {
						xwpfRun = xwpfRunList.get(k);
						CTR ctr = xwpfRun.getCTR();
						boolean flag = ctr.isSetRPr();
						CTRPr rPr = ctr.getRPr();
						if (rPr != null) {
							List<CTFonts> ctFontsList = rFontsList(rPr);
							int flag2 = rFontsList(rPr).size();
							if (flag && flag2 > 0 && ctFontsList.get(0).isSetAsciiTheme()) {
								ctFontsList.get(0).unsetAsciiTheme();
							}
							if (flag && flag2 > 0 && ctFontsList.get(0).isSetHAnsiTheme()) {
								ctFontsList.get(0).unsetHAnsiTheme();
							}
							if (flag && flag2 > 0 && ctFontsList.get(0).isSetEastAsiaTheme()) {
								ctFontsList.get(0).unsetEastAsiaTheme();
							}
						}
						// Body runs get their font element from fresh addNew calls and also get
						// setFontFamily, while the table branch below reuses the existing rPr and
						// rFonts.
						CTFonts ctFonts = ctr.addNewRPr().addNewRFonts();
						ctFonts.setEastAsia("宋体");
						ctFonts.setAscii("宋体");
						ctFonts.setHAnsi("宋体");
						xwpfRun.setFontFamily("宋体");
					}
				}
			}
		}
		// This second pass walks rows, cells, paragraphs and runs of each table in doc.getTables
		// and applies the same theme clearing.
		List<XWPFTable> xwpfTable = doc.getTables();
		XWPFTableRow xwpfTableRow;
		List<XWPFTableCell> tableCellList;
		XWPFTableCell tableCell;
		List<XWPFParagraph> paragraphList;
		List<XWPFRun> xwpfRunList;
		Iterator<XWPFTableRow> rowIterator = null;
		Iterator<XWPFTableCell> cellIterator = null;
		Iterator<XWPFParagraph> paragraphIterator = null;
		Iterator<XWPFRun> runsIterator = null;
		for (XWPFTable table : xwpfTable) {
			rowIterator = table.getRows().iterator();
			while (rowIterator.hasNext()) {
				xwpfTableRow = rowIterator.next();
				tableCellList = xwpfTableRow.getTableCells();
				cellIterator = tableCellList.iterator();
				while (cellIterator.hasNext()) {
					tableCell = cellIterator.next();
					paragraphList = tableCell.getParagraphs();
					paragraphIterator = paragraphList.iterator();
					while (paragraphIterator.hasNext()) {
						xwpfRunList = paragraphIterator.next().getRuns();
						runsIterator = xwpfRunList.iterator();
						while (runsIterator.hasNext()) {
							XWPFRun xwpfRun = runsIterator.next();
							CTR ctr = xwpfRun.getCTR();
							boolean flag = ctr.isSetRPr();
							CTRPr rPr = ctr.getRPr();
							if (rPr != null) {
								List<CTFonts> ctFontsList = rFontsList(rPr);
								int flag2 = rFontsList(rPr).size();
								if (flag && flag2 > 0 && ctFontsList.get(0).isSetAsciiTheme()) {
									ctFontsList.get(0).unsetAsciiTheme();
								}
								if (flag && flag2 > 0 && rFontsList(rPr).get(0).isSetHAnsiTheme()) {
									ctFontsList.get(0).unsetHAnsiTheme();
								}
								if (flag && flag2 > 0 && ctFontsList.get(0).isSetEastAsiaTheme()) {
									ctFontsList.get(0).unsetEastAsiaTheme();
								}
							}
							// An existing rPr and rFonts are reused and are only added when
							// absent, so each table run ends with a single font element that
							// carries the names.
							CTRPr runPr = rPr != null ? rPr : ctr.addNewRPr();
							CTFonts ctFonts = runPr.isSetRFonts() ? runPr.getRFonts() : runPr.addNewRFonts();
							ctFonts.setEastAsia("宋体");
							ctFonts.setAscii("宋体");
							ctFonts.setHAnsi("宋体");
						}
					}
				}
			}
		}
	}



	/**
	 * The run's font settings as a list: the ooxml schemas of POI 4 hold at most one.
	 */
	private static List<CTFonts> rFontsList(CTRPr rPr) {
		// Returns an empty list when the run has no rFonts, which makes the size > 0 guards in the
		// caller skip get(0).
		return rPr.isSetRFonts() ? java.util.Collections.singletonList(rPr.getRFonts()) : java.util.Collections.<CTFonts>emptyList();
	}
}
