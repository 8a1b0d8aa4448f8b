/*
 * Builds an empty picture whose file chooser and upload handler are proxies, and checks that
 * PictureUploadHandler makes the picture's value the stored path. emptyPictureWithChosenFile is
 * also used by PictureTest, and any caller must restore the global chooser factory it changes.
 */
package com.vellelia.yes.fxapp.form.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;

import com.vellelia.yigo.view.model.component.filechooser.FileChooserFactory;
import com.vellelia.yigo.view.model.component.filechooser.IFileChooser;
import com.vellelia.yigo.view.model.component.filechooser.IFileChooserFactory;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

class PictureUploadHandlerTest {

	/** An empty picture whose uploads are stored as "img/a.jpg", and a chooser that picks a.jpg. */
	static Picture emptyPictureWithChosenFile() throws Throwable {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		// a.jpg in the JVM's temp directory, the file the chooser returns.
		File file = new File(System.getProperty("java.io.tmpdir"), "a.jpg");
		// showOpenDialog returns the file; every other method returns null.
		IFileChooser chooser = (IFileChooser) Proxy.newProxyInstance(IFileChooser.class.getClassLoader(),
				new Class<?>[] { IFileChooser.class }, (p, m, a) -> m.getName().equals("showOpenDialog") ? file : null);
		// Replaces the global factory for every caller until it is restored; any owner gets the
		// same chooser.
		FileChooserFactory.setInstance(owner -> chooser);
		Picture picture = new Picture(() -> null, null, 1);
		picture.setPictureHandler((IPictureHandler) Proxy.newProxyInstance(IPictureHandler.class.getClassLoader(),
				new Class<?>[] { IPictureHandler.class }, (p, m, a) -> m.getName().equals("upload") ? "img/a.jpg" : null));
		return picture;
	}

	@Test
	void fileChosenForAnEmptyPictureIsUploaded() throws Throwable {
		IFileChooserFactory previous = FileChooserFactory.getInstance();
		try {
			Picture picture = emptyPictureWithChosenFile();
			// handle is called with a null event.
			new PictureUploadHandler(picture, null).handle(null);
			assertEquals("img/a.jpg", picture.getValue());
		} finally {
			FileChooserFactory.setInstance(previous);
		}
	}
}
