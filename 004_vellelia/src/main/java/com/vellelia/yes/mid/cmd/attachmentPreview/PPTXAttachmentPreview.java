/*
 * Renders each slide of a PPTX deck to a PNG, builds a PDF from those images and returns it
 * Base64-encoded. Text runs with an explicit font size are shrunk by two points before drawing.
 * Each slide is drawn onto a white RGB canvas the size of the deck's page and written to a
 * temporary PNG in the working directory. The PNGs are then read back in slide order into a
 * one-column PDF table, one cell per slide, and deleted. Parse failures are rethrown with a
 * message about the expected 2007+ format; any other failure gets a generic message.
 */
package com.vellelia.yes.mid.cmd.attachmentPreview;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.apache.poi.ooxml.POIXMLException;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextRun;
import org.apache.poi.xslf.usermodel.XSLFTextShape;

public class PPTXAttachmentPreview implements IAttachmentPreview {

	@Override
	public boolean isSupport(String format) throws Throwable {
		return format.equalsIgnoreCase("pptx");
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
	public String preview(byte[] content) throws Throwable {
		ByteArrayInputStream bais = null;
		ByteArrayOutputStream baos = null;
		FileOutputStream emfOut = null;
		Document doc = null;
		PdfWriter writer = null;
		// Raises POI's cap on byte arrays it allocates while reading to 100,000,000 bytes; the
		// setting is static, so it holds for all later POI use in the process.
		IOUtils.setByteArrayMaxOverride(100_000_000);
		try {
			bais = new ByteArrayInputStream(content);
			baos = new ByteArrayOutputStream();
			//获取幻灯片
			XMLSlideShow slideShow = new XMLSlideShow(bais);
			Dimension size = slideShow.getPageSize();
			//匹配ppt幻灯片
			List<XSLFSlide> slides = slideShow.getSlides();
			int zoom = 1;
			int num = 1;
			// The random UUID keeps temporary file names from colliding when several previews run
			// at once, e.g. "images<uuid>1.png", "images<uuid>2.png".
			String prefix = "images" + UUID.randomUUID().toString();
			int slideCount = slides.size();
			for(XSLFSlide slide : slides) {
				List<XSLFShape> shapes = slide.getShapes();
				for(XSLFShape shape : shapes) {
					if(shape instanceof XSLFTextShape) {
						List<XSLFTextParagraph> txPara = ((XSLFTextShape)shape).getTextParagraphs();
						for(XSLFTextParagraph xslfTextParagraph : txPara) {
							List<XSLFTextRun> txRun = xslfTextParagraph.getTextRuns();
							for (XSLFTextRun xslfTextRun : txRun) {
								// Runs with no explicit size return null and keep their inherited
								// size; an 18pt run becomes 16pt.
								if (xslfTextRun.getFontSize() != null) {
									xslfTextRun.setFontSize(xslfTextRun.getFontSize() - 2);
								}
							}
						}
					}
				}
				//声明indexedImage
				BufferedImage indexedImage = new BufferedImage(size.width*zoom, size.height*zoom, BufferedImage.TYPE_INT_RGB );      
	            Graphics2D graphics = indexedImage.createGraphics();
	    		graphics.setPaint(Color.white);  
	            graphics.fill(new Rectangle2D.Float(0, 0, size.width*zoom, size.height*zoom));
		
	            //初始化图像的处理
	            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				graphics.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
				graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);
				graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				graphics.setColor(Color.white);
				graphics.clearRect(0, 0, size.width*zoom, size.height*zoom);
				graphics.scale(zoom, zoom);
				slide.draw(graphics);
			    //以png格式保存到文件
			    emfOut = new FileOutputStream(prefix + num + ".png");
			    ImageIO.write(indexedImage, "png", emfOut); 
			    emfOut.close();
			    num = num + 1;
			}

			//生成pdf
			doc = new Document();
			writer = PdfWriter.getInstance(doc, baos);
			
			// PdfPCell(img, true) scales each image to fit the single column's width.
			PdfPTable table = new PdfPTable(1);
			//把所有图片加入表格
		    for (int k = 1; k <= slideCount; k++) {
		    	Image img = Image.getInstance(prefix + k + ".png");
		    	// The page size is taken from the image before doc.open() on the first pass, so
		    	// the first page matches the slide size.
		    	doc.setPageSize(new Rectangle(img.getWidth(), img.getHeight()));
				doc.open();
				img.setAbsolutePosition(0, 0);
				table.addCell(new PdfPCell(img, true));
			}
			//删除所有图片
			for (int k = 1; k <= slideCount; k++) {
				File image = new File(prefix + k + ".png");
				image.delete();
		    }
			doc.add(table);
			doc.close();
			writer.close();
			String value = "";
			// An empty output stream yields "" instead of an encoded empty string.
			if (baos.size() > 0) {
				byte[] imgStream = baos.toByteArray();
				value = Base64.getEncoder().encodeToString(imgStream);
			}
			return value;
		} catch(POIXMLException e) {
			// Bytes that POI cannot read as an OOXML presentation raise POIXMLException and get
			// the format-specific message.
			throw new Exception("当前预览附件不是2007+格式PowerPoint文档，请检查文件格式",e);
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
}
