/*
 * Previews the current picture in an overlay on top of its scene, and does nothing if no image is
 * set. A StackPane the size of the scene holds a translucent black backdrop and the image. One
 * OverlayCloseHandler on both layers removes the overlay on any click.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

/**
 * 图片预览
 */
final class ImagePreviewHandler implements EventHandler<ActionEvent> {
	private CxPicture picture;

	ImagePreviewHandler(CxPicture picture) {
		this.picture = picture;
	}

	@Override
	public final void handle(ActionEvent event) {
		Image image = this.picture.imageView.getImage();
		if (image != null) {
			Scene scene = this.picture.imageView.getScene();
			StackPane rootp = new StackPane();
			rootp.setPrefSize(scene.getWidth(), scene.getHeight());
			Pane pane = new Pane();
			pane.setPrefSize(scene.getWidth(), scene.getHeight());
			pane.setStyle("-fx-background-color:black;-fx-opacity:0.4");
			ImageView imageView = new ImageView();
			imageView.setPreserveRatio(true);
			// The image is fitted only along an axis where it exceeds the scene minus 100. In a
			// scene of 800 by 600, a 1000 by 400 image gets fitWidth 700 and no fitHeight, and
			// preserveRatio shows it at 700 by 280.
			if (image.getWidth() > scene.getWidth() - 100) {
				imageView.setFitWidth(scene.getWidth() - 100);
			}
			if (image.getHeight() > scene.getHeight() - 100) {
				imageView.setFitHeight(scene.getHeight() - 100);
			}
			imageView.setImage(image);
			rootp.getChildren().addAll(new Node[]{pane, imageView});
			((Pane) scene.getRoot()).getChildren().add(rootp);
			// The scene root is cast to Pane, so this needs a root whose children can be modified.
			EventHandler<MouseEvent> handeler = new OverlayCloseHandler(this, scene, rootp);
			imageView.setOnMouseClicked(handeler);
			pane.setOnMouseClicked(handeler);
		}
	}
}
