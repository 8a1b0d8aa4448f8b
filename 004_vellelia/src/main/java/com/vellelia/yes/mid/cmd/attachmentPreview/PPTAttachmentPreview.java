/*
 * Renders each slide of a legacy binary PowerPoint (.ppt) file to a PNG on disk, then combines the
 * images into a PDF whose bytes are returned base64-encoded. isSupport matches only "ppt", and
 * isShowInPDF reports true. preview draws every slide with Java2D at the slide-show page size and
 * writes the files under a random per-call prefix. It then reads them back in the same numbered
 * order into a one-column table, deletes them and closes the PDF. Errors are rethrown wrapped,
 * with a separate message for OOXML (.pptx) input.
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

// 只支持97-2003格式的ppt文件，逐页渲染成图片后合成PDF
public class PPTAttachmentPreview implements IAttachmentPreview {

	@Override
	public boolean isSupport(String postFix) throws Throwable {
		return postFix.equalsIgnoreCase("ppt");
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
		String resultString = "";
		ByteArrayInputStream bais = null;
		ByteArrayOutputStream baos = null;
		HSLFSlideShow slideShow = null;

		IOUtils.setByteArrayMaxOverride(100_000_000);
		try {

			bais = new ByteArrayInputStream(bs);
			baos = new ByteArrayOutputStream();

			slideShow = new HSLFSlideShow(bais);
			Dimension pgsize = slideShow.getPageSize();
			List<HSLFSlide> slides = slideShow.getSlides();
			// With zoom 1, a 720×540 page gives a 720×540 image. Raising zoom scales both the
			// buffer and the Graphics2D transform, so the slide fills the larger canvas.
			int zoom = 1;
			int pageCount = 1;
			// A random UUID in the prefix keeps concurrent calls from overwriting each other's
			// files. The relative name places the files in the process working directory.
			String imagePrefix = "images" + UUID.randomUUID().toString() + "_";
			// length lets the later loops rebuild the names 1..length that the render loop creates
			// through pageCount.
			int length = slides.size();

			for (HSLFSlide slide : slides) {
				BufferedImage img = new BufferedImage(pgsize.width * zoom, pgsize.height * zoom, BufferedImage.TYPE_INT_RGB);
				Graphics2D graphics = img.createGraphics();
				graphics.setPaint(Color.white);

				// The canvas is painted white before the slide is drawn, so areas the slide leaves
				// unpainted come out white instead of the image's default black.
				graphics.fill(new Rectangle2D.Float(0, 0, pgsize.width * zoom, pgsize.height * zoom));

				graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
				graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
				graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

				graphics.setColor(Color.white);

				graphics.clearRect(0, 0, pgsize.width * zoom, pgsize.height * zoom);
				graphics.scale(zoom, zoom);

				slide.draw(graphics);

				// File numbering starts at 1, for example prefix + "1.png" for the first slide,
				// matching the read-back loop.
				FileOutputStream out = new FileOutputStream(imagePrefix + pageCount + ".png");
				ImageIO.write(img, "png", out);
				out.close();
				pageCount++;
			}
			Document document = new Document();// 建立一个Document对象
			PdfWriter.getInstance(document, baos);// 建立一个pdfWriter对象

			Image image;
			PdfPTable table = new PdfPTable(1);
			// Each image sets the page size before open. The image is then wrapped in a PdfPCell
			// with fit enabled, so it is scaled to the cell width of the single-column table.
			for (int i = 1; i <= length; i++) {
				image = Image.getInstance(imagePrefix + i + ".png");
				document.setPageSize(new Rectangle(image.getWidth(), image.getHeight()));
				document.open();

				image.setAbsolutePosition(0, 0);
				table.addCell(new PdfPCell(image, true));
			}

			// Image.getInstance has already loaded every file's data into memory, so the files can
			// be removed before the table is written.
			for (int i = 1; i <= length; i++) {
				File file = new File(imagePrefix + i + ".png");
				file.delete();
			}
			// The table is added once, after all cells are filled. close flushes the PDF into
			// baos, which has to happen before its size is checked.
			document.add(table);
			document.close();
			
			if (baos.size() > 0) {
				byte[] gb = baos.toByteArray();
				resultString = Base64.getEncoder().encodeToString(gb);
			}
		} catch (OfficeXmlFileException e) {
			// POI throws OfficeXmlFileException when the bytes are an OOXML (.pptx) package
			// instead of a binary .ppt file.
			throw new Exception("当前预览附件不是97-2003格式PowerPoint文档，请检查文件格式", e);
		} catch (Throwable e) {
			// Catching Throwable also wraps Errors, such as running out of memory on large slide
			// images, in the generic message.
			throw new Exception("预览数据出现错误", e);
		} finally {
			if (bais != null) {
				bais.close();
			}
			if (baos != null) {
				baos.close();
			}
		}
		return resultString;
	}
}
