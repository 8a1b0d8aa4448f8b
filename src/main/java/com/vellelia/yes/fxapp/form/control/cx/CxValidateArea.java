/*
 * A captcha input row: a text editor on the left and a server-fetched image on the right, split
 * evenly by width. The first layout pass sizes the image area and then fetches the picture, and
 * clicking the image fetches a new one. Both fetching and checking go through a service proxy
 * built from the VE given to setVE. When no VE is set, they do nothing.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.tools.zip.GZIPTools;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

import javax.imageio.ImageIO;

import org.json.JSONObject;

import java.util.Base64;

public class CxValidateArea extends HBox {

	private ControlWrap wrap = null;
	private CxTextEditor editor = null;
	private ImageView imageView = null;
	private VE ve = null;
	/**
	 * Keeps the fetch to a single call on the first layout pass. Later resizes keep the old
	 * picture until the image is clicked.
	 */
	private boolean bInited = false; // 第一次绘制时才去刷新一次
	/**
	 * Filled in by layoutChildren and sent to the server as the requested picture size. It stays 0
	 * until the first layout pass.
	 */
	private int imgWidth = 0;
	private int imgHeight = 0;

	public CxValidateArea() {
		editor = new CxTextEditor();
		editor.setPromptText("输入验证码");
		wrap = new ControlWrap(editor);

		imageView = new ImageView();
		imageView.addEventHandler(MouseEvent.MOUSE_CLICKED, ev -> {
			refreshValidate();
		});

		this.getChildren().addAll(wrap, imageView);
	}

	@Override
	protected void layoutChildren() {
		// 1:1
		double width = this.getWidth();
		double height = this.getHeight();

		this.wrap.resizeRelocate(0, 0, width / 2, height);
		// For example, width 200 and height 30 put the editor at 0 to 100 and give the image 95 by
		// 30 starting at x 105, which leaves a 5 pixel gap.
		imgWidth = (int) (width / 2) - 5;
		imgHeight = (int) height;

		this.imageView.resizeRelocate(width / 2 + 5, 0, imgWidth, imgHeight);

		// The fetch runs after imgWidth and imgHeight are set so the server gets the real size.
		// setVE must therefore come before the first layout, or the image stays empty until
		// clicked.
		if (!bInited) {
			refreshValidate();
			bInited = true;
		}
	}

	/**
	 * Reads the "result" text from the reply, decodes it as MIME Base64, gunzips it, reads the
	 * bytes as an image with ImageIO, and shows it. On any error the stack trace is printed and
	 * the previous image stays.
	 */
	private void refreshValidate() {
		if (ve == null)
			return;

		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(ve);
		try {
			JSONObject json = proxy.queryValidateImage(ve.getTempClientID(), imgWidth, imgHeight);
			String result = json.getString("result");

			byte[] bt = Base64.getMimeDecoder().decode(result);
			byte[] bytes = GZIPTools.decompress(bt);

			// 将byte转为BufferedImage
			InputStream buff = new ByteArrayInputStream(bytes);
			BufferedImage buffImg = ImageIO.read(buff);
			Image img = SwingFXUtils.toFXImage(buffImg, null);
			imageView.setImage(img);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends the trimmed typed text and the VE's temporary client id to the server. Errors from the
	 * proxy are passed to the caller.
	 */
	public void checkValidate() throws Throwable {
		if (ve == null)
			return;

		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(ve);
		proxy.checkValidateCode(ve.getTempClientID(), editor.getText().trim(), 1);
	}

	public TextField getEditor() {
		return editor;
	}

	public ImageView getImage() {
		return imageView;
	}

	public void setEnable(boolean b) {
		// Disabling the image also blocks clicks, so no refresh can happen. The editor becomes
		// read-only but still takes focus.
		imageView.setDisable(!b);
		editor.setEditable(b);
	}

	public void setPromptText(String promptText) {
		editor.setPromptText(promptText);
	}

	@Override
	public void requestFocus() {
		editor.requestFocus();
		// Selecting all lets a retyped code replace a wrong one.
		editor.selectAll();
	}

	public void setErrorText(boolean error, String errorMsg) {
		wrap.setErrorText(error, errorMsg);
	}

	public void setRequiredFlag(boolean flag) {
		wrap.setRequiredFlag(flag);
	}

	public void setVE(VE ve) {
		this.ve = ve;
	}

}
