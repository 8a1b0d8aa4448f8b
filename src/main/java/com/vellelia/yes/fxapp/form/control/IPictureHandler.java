package com.vellelia.yes.fxapp.form.control;

import java.io.File;

import javafx.scene.image.Image;

/**
 * What a picture control (or picture cell) does with its image: react to a click, upload a file
 * (giving the stored path), load the image of a source type and path, delete a stored image.
 */
public interface IPictureHandler {

	public void click(Picture source) throws Throwable;

	/**
	 * The returned path is what load later takes, together with a source type.
	 */
	public String upload(File file) throws Throwable;

	public Image load(int sourceType, String path);

	public void delete(String imageName) throws Throwable;

}
