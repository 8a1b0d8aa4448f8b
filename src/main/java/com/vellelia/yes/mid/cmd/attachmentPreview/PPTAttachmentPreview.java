/*
 * Turns a legacy binary .ppt into the Base64 text of a PDF. preview loads the slides with
 * HSLFSlideShow and draws each one onto a white BufferedImage the size of the deck page. Each
 * image is saved as a PNG file in the working directory, named with a random prefix and a 1-based
 * slide number. Those files are read back as images, placed one per row in a single-column
 * PdfPTable and then deleted. The table is added, the document is closed, and the memory buffer is
 * Base64-encoded after the finally block.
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

import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import org.apache.poi.util.IOUtils;

public class PPTAttachmentPreview implements IAttachmentPreview {

	//只支持97-2003格式的ppt文件
	@Override
	public boolean isSupport(String fileFormat) throws Throwable {
		if (fileFormat.equalsIgnoreCase("ppt")) {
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
		FileOutputStream fileOutPutStream = null;
		//放宽字节数组大小上限，防止大文件报错
		IOUtils.setByteArrayMaxOverride(100_000_000);
		try {
			byteArrayInputStream = new ByteArrayInputStream(inputBinary);
			byteArrayOutputStream = new ByteArrayOutputStream();
			//使用该包可以将2003及更早版本（后缀是ppt）的PowerPoint格式的文件读取进来
			HSLFSlideShow slideShow = new HSLFSlideShow(byteArrayInputStream);
			Dimension pageSize = slideShow.getPageSize();
			List<HSLFSlide> slides = slideShow.getSlides();
			//缩放比例
			int scale = 1;
			//生成的幻灯片图片编号从1开始
			int num = 1;
			// The random prefix keeps concurrent previews from overwriting each other's files; the
			// path is relative, so files such as "images<uuid>_1.png" land in the process working
			// directory.
			String imagePrefix = "images" + UUID.randomUUID().toString() + "_";
			//记录读取到的幻灯片页数
			int j = slides.size();
			for (HSLFSlide slide : slides) {
				// With scale 1 the image matches the page size, so a 720 by 540 page gives a 720
				// by 540 pixel image.
				BufferedImage img = new BufferedImage(pageSize.width * scale, pageSize.height * scale, BufferedImage.TYPE_INT_RGB);

				Graphics2D graphics = img.createGraphics();
				graphics.setPaint(Color.white);
				graphics.fill(new Rectangle2D.Float(0, 0, pageSize.width * scale, pageSize.height * scale));
				graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);// 设置抗锯齿
				graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);// 输出质量优于速度
				graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);// 使用双三次插值
				graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);// 分数度量

				// 将图片背景设为白色
				graphics.setColor(Color.WHITE);
				graphics.clearRect(0, 0, pageSize.width * scale, pageSize.height * scale);
				// 缩放
				graphics.scale(scale, scale);
				slide.draw(graphics);
				// Each file stream is closed right after its PNG is written, before the next slide
				// opens a new one.
				fileOutPutStream = new FileOutputStream(imagePrefix + num + ".png");
				ImageIO.write(img, "png", fileOutPutStream);
				fileOutPutStream.close();
				num++;
			}

			// 第二步：创建一个Document对象
			com.lowagie.text.Document document = new com.lowagie.text.Document();
			// 通过文档对象初始化writer
			PdfWriter.getInstance(document, byteArrayOutputStream);
			PdfPTable table = new PdfPTable(1);
			Image itextimg;
			// Each page size is taken from the image's width and height, and PdfPCell with fit set
			// to true scales the image to the cell, giving one slide per table row.
			for (int i = 1; i <= j; i++) {
				itextimg = Image.getInstance(imagePrefix + i + ".png");
				document.setPageSize(new Rectangle(itextimg.getWidth(), itextimg.getHeight()));
				document.open();
				itextimg.setAbsolutePosition(0, 0);
				PdfPCell cell = new PdfPCell(itextimg, true);
				table.addCell(cell);
			}
			// 删除生成的图片文件
			for (int i = 1; i <= j; i++) {
				File file = new File(imagePrefix + i + ".png");
				file.delete();
			}
			// The table is added only once, after all rows exist, and close then flushes the PDF
			// into the memory buffer.
			document.add(table);
			document.close();

		} catch (OfficeXmlFileException ex) {
			//输入的并不是97-2003版本的PowerPoint文档，会报错
			throw new Exception("当前预览附件不是97-2003格式PowerPoint文档，请检查文件格式", ex);
		} catch (Throwable ex) {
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

		// The buffer is read after close, because closing a ByteArrayOutputStream keeps its
		// contents.
		if (byteArrayOutputStream.size() > 0) {
            byte[] signature = byteArrayOutputStream.toByteArray();
            //Base64编码返回
            result = Base64.getEncoder().encodeToString(signature);
        }
		return result;
	}




}
