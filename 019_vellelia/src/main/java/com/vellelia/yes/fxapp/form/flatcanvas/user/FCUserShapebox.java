/*
 * Horizontal strip, preferring 60 pixels of height, that lines up shape buttons one pixel apart.
 */
package com.vellelia.yes.fxapp.form.flatcanvas.user;

import javafx.scene.layout.HBox;

public class FCUserShapebox extends HBox {
	public FCUserShapebox() {
		this.setSpacing(1);
		this.setPrefHeight(60);
	}

	public void addUserBotton(UserShapeButton userButton) {
		this.getChildren().add(userButton);
	}
}
