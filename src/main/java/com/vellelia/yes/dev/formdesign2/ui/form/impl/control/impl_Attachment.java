package com.vellelia.yes.dev.formdesign2.ui.form.impl.control;

import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

/**
 * Design-time look of an attachment control: add and remove buttons above an empty file list.
 * Nothing here is bound to form data.
 */
public class impl_Attachment extends BorderPane {

	public impl_Attachment() {
		HBox toolBar = new HBox(2, new Button("+"), new Button("-"));
		setTop(toolBar);

		ListView<String> list = new ListView<String>();
		// Without this, the empty ListView asks for its default height of 400 pixels.
		list.setPrefHeight(60);
		// Tabbing through the designer skips the list.
		list.setFocusTraversable(false);
		setCenter(list);

		getStyleClass().add("design-attachment");
	}
}
