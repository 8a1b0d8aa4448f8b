/*
 * Checks that firing the upload button in a picture's option bar uploads the chosen file. The
 * picture comes from PictureUploadHandlerTest's helper, with a chooser that picks a file and a
 * handler that stores it as img/a.jpg.
 */
package com.vellelia.yes.fxapp.form.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.view.model.component.filechooser.FileChooserFactory;
import com.vellelia.yigo.view.model.component.filechooser.IFileChooserFactory;

import javafx.scene.control.Button;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.HBox;

import org.junit.jupiter.api.Test;

class PictureTest {

	@Test
	void fileChosenForAnEmptyPictureIsUploaded() throws Throwable {
		// The helper replaces the global chooser factory, so it is restored in finally.
		IFileChooserFactory previous = FileChooserFactory.getInstance();
		try {
			Picture picture = PictureUploadHandlerTest.emptyPictureWithChosenFile();
			// Item 1 of the option bar is an HBox of buttons; its child 1 is the button fired
			// here.
			HBox buttons = (HBox) ((ToolBar) picture.impl.getOptBar()).getItems().get(1);
			((Button) buttons.getChildren().get(1)).fire();
			assertEquals("img/a.jpg", picture.getValue());
		} finally {
			FileChooserFactory.setInstance(previous);
		}
	}
}
