/*
 * Resolves theme resources by a relative url: a file under the externalTheme directory wins when
 * it exists, otherwise the classpath resource under defaultTheme is used. loadImage decodes the
 * result into a JavaFX Image, while getInputStream returns the open stream for the caller to read
 * and close.
 */
package com.vellelia.yes.fxapp.form.theme;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javafx.scene.image.Image;

public class ThemeReader {

	public static String defaultTheme = "default";

	public static String externalTheme = "";
	
	/**
	 * Returns null if loading fails, because every exception is printed and swallowed rather than
	 * passed on.
	 */
	public static Image loadImage(String url) {
		Image image = null;
		try{
			String res = defaultTheme + '/' + url;
			String extRes = externalTheme + "/" + url;
			File extFile = new File(extRes);
			if(extFile.exists() == false){
				InputStream in = ThemeReader.class.getResourceAsStream(res);
				image = new Image(in);
				in.close();
			}else{
				image = new Image(new FileInputStream(extFile));
			}
		}catch(IOException e){
			e.printStackTrace();
		}catch(Throwable e){
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Returns null when the lookup throws; the caller owns the returned stream.
	 */
	public static InputStream getInputStream(String url) {
		InputStream in = null;
		try{
			File extRes = new File(externalTheme + "/" + url);
			if(extRes.exists() == false){
				in = ThemeReader.class.getResourceAsStream(defaultTheme + '/' + url);
			}else{
				in = new FileInputStream(extRes);
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		return in;
	}
	
}
