/*
 * Action handler that confirms a crop. It maps the on-screen crop rectangle back to pixel
 * coordinates of the source image and cuts that region out. It writes the region to the temp
 * directory, uploads it through the dialog's handler and passes the result to the callback. Any
 * failure is printed and shown in an exception dialog over the crop stage, which then stays open.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import javax.imageio.ImageIO;

final class ImageCutConfirmHandler implements EventHandler<ActionEvent>{

	private ImageCutDialog dialog;
	
	ImageCutConfirmHandler(ImageCutDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		// Each value is the rectangle's offset or size on screen times the ratio of real image
		// size to displayed size; e.g. a 1000 px wide image shown 500 px wide with the rectangle
		// 50 px in gives x = 100.
		try {
			// 裁剪的坐标X
			int x = (int) ((this.dialog.ctRect.getLayoutX()-this.dialog.imageView.getLayoutX())*(this.dialog.image.getWidth()/this.dialog.imageView.getLayoutBounds().getWidth()));
			// 裁剪的坐标Y
			int y = (int) ((this.dialog.ctRect.getLayoutY()-this.dialog.imageView.getLayoutY())*(this.dialog.image.getHeight()/this.dialog.imageView.getLayoutBounds().getHeight()));
			// 裁剪的方形的宽
			int w = (int) (this.dialog.ctRect.getPrefWidth()*this.dialog.image.getWidth()/this.dialog.imageView.getLayoutBounds().getWidth());
			// 裁剪的方形的高
			int h = (int) (this.dialog.ctRect.getPrefHeight()*this.dialog.image.getHeight()/this.dialog.imageView.getLayoutBounds().getHeight());
			// 裁剪框超出图片左侧或上侧时不进行裁剪
			if(x<0 || y<0) {
				// Returning here leaves the dialog open so the rectangle can be moved and
				// confirmed again.
				return;
			}
			String tempPath = System.getProperty("java.io.tmpdir");
			// The cropped file keeps the chosen file's name but is written under the system temp
			// directory.
			File source = new File(tempPath+"/"+this.dialog.imageFile.getName());
			InputStream ins = new FileInputStream(this.dialog.imageFile);
			BufferedImage sourceImage = ImageIO.read(ins);
			// getSubimage throws when x+w or y+h runs past the image, and the catch below reports
			// it.
			BufferedImage clipImage = sourceImage.getSubimage(x, y, w, h);
			// Drawing into a new TYPE_INT_RGB image gives a w by h RGB copy with no alpha channel.
			BufferedImage tag = new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
			Graphics graphics = tag.getGraphics();
			graphics.drawImage(clipImage.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
			ImageIO.write(tag, this.dialog.type, source);
			String result = this.dialog.handler.upload(source);
			// The callback gets the upload result before the temp file is deleted and the stage
			// closed.
			if(this.dialog.callback != null) {
				this.dialog.callback.call(result);
			}
			// 删除本地文件
			source.delete();
			ins.close();
			this.dialog.stage.close();
		} catch(Throwable t) {
			t.printStackTrace();
			ExceptionDialog.showException(this.dialog.stage, t);
		}
	}
}
