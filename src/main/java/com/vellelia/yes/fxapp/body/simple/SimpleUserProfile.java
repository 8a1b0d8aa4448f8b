package com.vellelia.yes.fxapp.body.simple;

import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;

/**
 * The user's picture at the top of the simple workspace; a click on it opens the user menu.
 */
public class SimpleUserProfile extends StackPane {

	/**
	 * Holds the picture alone; this class sets no click handler.
	 */
	public SimpleUserProfile(ImageView userImage) {
		getChildren().add(userImage);
	}
}
