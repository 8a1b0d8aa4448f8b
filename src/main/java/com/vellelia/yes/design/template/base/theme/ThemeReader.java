/*
 * Loads images and streams from the folder of the current theme; every path is prefixed with the
 * static theme name and resolved relative to the ThemeReader class.
 */
package com.vellelia.yes.design.template.base.theme;

import java.io.IOException;
import java.io.InputStream;

import javafx.scene.image.Image;

public class ThemeReader {
	
	public static String theme = "blue";

	/**
	 * 从当前主题目录加载图片
	 */
	public static Image loadImage(String path)
	{
		Image img = null;
		try
		{
			// With theme blue and path img/a.png, the resource looked up is blue/img/a.png.
			path = theme + '/' + path;

			InputStream stream = ThemeReader.class.getResourceAsStream(path);
			img = new Image(stream);

			stream.close();

		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return img;
	}
	
	public static InputStream getInputStream(String path)
	{
		path = theme + '/' + path;
		InputStream stream = ThemeReader.class.getResourceAsStream(path);
		return stream;
	}

}
