/*
 * Draws a resource image into a cell rectangle on a JavaFX canvas, loading the bytes through the
 * global meta factory and then centering, corner-clipping or stretching the image by showMode.
 */
package com.vellelia.yes.dev.report.util;

import com.vellelia.yes.design.basis.global.GlobalSetting;

import java.io.InputStream;

import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;

public class ImageUtil {

	public static void drawImage(GraphicsContext gc, int fieldDataType, int showMode, String resValue, double cx, double cy, double cwidth, double cheight) {
		if (resValue == null || resValue.isEmpty()) {
			return;
		}
		Image image = null;
		try {
			// Only fieldDataType 2 loads an image; any other value leaves image null and returns
			// with nothing drawn.
			switch (fieldDataType) {
			case 2:
				InputStream imageStream;
				if ((imageStream = GlobalSetting.getMetaFactory().loadInputStream("", "", resValue)) != null) {
					image = new Image(imageStream);
					imageStream.close();
				}
				break;
			default:
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (image == null) {
			return;
		}
		int iwidth = (int) image.getWidth();
		int ihegiht = (int) image.getHeight();
		int cw = (int) cwidth;
		int ch = (int) cheight;
		boolean isBigWidth = (iwidth > cw);
		boolean isBigHeight = (ihegiht > ch);	
		if (showMode == 0) { // 居中
			// Example: cx 10, cell width 100 and image width 140 give x -10; the image is wider,
			// so source x 20 and width 100 are drawn at 10, cropping the middle of the image.
			int x = (int) cx + (cw - iwidth) / 2;
			int y = (int) cy + (ch - ihegiht) / 2;
			gc.drawImage(image, (isBigWidth ? ((int) cx - x) : 0), (isBigHeight ? ((int) cy - y) : 0), (isBigWidth ? cw : iwidth),
					(isBigHeight ? ch : ihegiht), (isBigWidth ? (int) cx : x), (isBigHeight ? (int) cy : y), (isBigWidth ? cw : iwidth),
					(isBigHeight ? ch : ihegiht));
		} else if (showMode == 6) {
			gc.drawImage(image, 0, 0, (isBigWidth ? cw : iwidth), (isBigHeight ? ch : ihegiht),
					cx, cy, (isBigWidth ? cw : iwidth), (isBigHeight ? ch : ihegiht));
		} else {
			// 图片拉伸至单元格大小
			gc.drawImage(image, cx, cy, cwidth, cheight);
		}
	}
}
