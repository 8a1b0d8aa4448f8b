/*
 * Shows a verification-code entry: a text editor in a ControlWrap on the left half and a
 * server-supplied image on the right, 5 pixels further along. The image comes from a service proxy
 * built from the VE given to setVE. It is decoded from Base64 and scaled to the size worked out by
 * the last layout pass. It loads on the first layout and again on every click on the image, so
 * setVE must be called before the first layout for the image to appear without a click.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

import javax.imageio.ImageIO;

import java.util.Base64;

public class CxValidateArea extends HBox {
	private ControlWrap wrap = null;
	private CxTextEditor editor = null;
	private ImageView imageView = null;
	private VE ve = null;
	private boolean bInited = false;
	private int imgWidth = 0;
	private int imgHeight = 0;
	
	public CxValidateArea() {
		editor = new CxTextEditor();
		editor.setPromptText("输入验证码");
		wrap = new ControlWrap(editor);
		imageView = new ImageView();
		imageView.addEventHandler(MouseEvent.MOUSE_CLICKED, event -> {
			refreshValidate();
		});
		this.getChildren().addAll(wrap, imageView);
	}
	
	@Override
	protected void layoutChildren() {
		double w = this.getWidth();
		double h = this.getHeight();
		wrap.resizeRelocate(0, 0, w/2, h);
		// The cast binds to w before the division, so integer division applies: for w = 201 this
		// gives 201/2 = 100, minus 5 leaves 95, the width also given to the image view.
		imgWidth = (int)w/2-5;
		imgHeight = (int)h;
		imageView.resizeRelocate(w/2+5, 0, imgWidth, imgHeight);
		if (!bInited) {
			refreshValidate();
			bInited = true;
		}
	}
	
	private void refreshValidate() {
		if (ve == null) {
			return;
		}
		IServiceProxy serviceProxy = ServiceProxyFactory.getInstance().newProxy(ve);
		try {
			// Any failure in the query, the decoding or the image reading is caught and printed,
			// and the image view keeps its previous image.
			String data = serviceProxy.queryValidateImage().getString("result");
			byte[] bs = Base64.getMimeDecoder().decode(data);
			BufferedImage bi = ImageIO.read(new ByteArrayInputStream(bs));
			WritableImage wi = SwingFXUtils.toFXImage(bi, null);
			imageView.setFitWidth(imgWidth);
			imageView.setFitHeight(imgHeight);
			imageView.setImage(wi);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public TextField getEditor() {
		return editor;
	}
	
	public ImageView getImage() {
		return this.imageView;
	}

	/**
	 * The image is disabled so clicks cannot fetch a new code, while the editor only turns
	 * read-only.
	 */
	public void setEnable(boolean enable) {
		this.imageView.setDisable(!enable); 
		this.editor.setEditable(enable);
	}
	
	public void setPromptText(String ptext) {
		editor.setPromptText(ptext);
	}

	@Override
	public void requestFocus() {
		editor.requestFocus();
		editor.selectAll();
	}
	
	public void setErrorText(boolean show, String text) {
		wrap.setErrorText(show, text);
	}
	
	public void setRequiredFlag(boolean required) {
		wrap.setRequiredFlag(required);
	}
	
	public void setVE(VE ve) {
		this.ve = ve;
	}
}
