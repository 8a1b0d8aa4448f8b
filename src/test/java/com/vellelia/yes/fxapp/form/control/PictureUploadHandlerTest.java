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

	/** A picture showing "img/a.jpg" whose uploads are stored as "img/a(1).jpg", and a chooser that picks a.jpg. */
	static Picture pictureWithChosenFileOfTheSameName() throws Throwable {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		File file = new File(System.getProperty("java.io.tmpdir"), "a.jpg");
		IFileChooser chooser = (IFileChooser) Proxy.newProxyInstance(IFileChooser.class.getClassLoader(),
				new Class<?>[] { IFileChooser.class }, (p, m, a) -> m.getName().equals("showOpenDialog") ? file : null);
		FileChooserFactory.setInstance(owner -> chooser);
		Picture picture = new Picture(() -> null, null, 1);
		picture.setPictureHandler((IPictureHandler) Proxy.newProxyInstance(IPictureHandler.class.getClassLoader(),
				new Class<?>[] { IPictureHandler.class }, (p, m, a) -> m.getName().equals("upload") ? "img/a(1).jpg" : null));
		picture.setValue("img/a.jpg");
		return picture;
	}

	@Test
	void anotherFileWithTheStoredNameIsUploaded() throws Throwable {
		IFileChooserFactory previous = FileChooserFactory.getInstance();
		try {
			Picture picture = pictureWithChosenFileOfTheSameName();
			new PictureUploadHandler(picture, null).handle(null);
			assertEquals("img/a(1).jpg", picture.getValue());
		} finally {
			FileChooserFactory.setInstance(previous);
		}
	}
}
