/*
 * Closes the image preview overlay on a mouse click. It holds the scene and the overlay pane it
 * must remove.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

/**
 * 图片临时界面点击事件处理
 */
final class OverlayCloseHandler implements EventHandler<MouseEvent> {
	private Scene scene;
	private StackPane pane;
	@SuppressWarnings("unused")
	private ImagePreviewHandler imagePreviewHandler;

	OverlayCloseHandler(ImagePreviewHandler imagePreviewHandler, Scene scene, StackPane pane) {
		this.imagePreviewHandler = imagePreviewHandler;
		this.scene = scene;
		this.pane = pane;
	}

	/**
	 * Removes the overlay from the scene root's children. The backdrop and the image share this
	 * handler, and the first click on either one closes both.
	 */
	@Override
	public final void handle(MouseEvent event) {
		((Pane) scene.getRoot()).getChildren().remove(pane);
	}
}
