/*
 * A horizontal row, 60 high with 1-pixel gaps, to which addUserBotton appends buttons from left to
 * right.
 */
package com.vellelia.yes.dev.flatcanvas.user;

import javafx.scene.layout.HBox;

public class FCUserShapebox extends HBox {

	public FCUserShapebox() {
		super();
		this.setSpacing(1);
		this.setPrefHeight(60);
	}

	public void addUserBotton(UserShapeButton btn) {
		this.getChildren().add(btn);
	}
}
