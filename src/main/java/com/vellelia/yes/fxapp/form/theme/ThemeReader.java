/*
 * Resolves theme assets by key, preferring a file under externalTheme and otherwise a classpath
 * resource under defaultTheme. Both are shared static fields, so changing them affects every later
 * lookup.
 */
package com.vellelia.yes.fxapp.form.theme;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javafx.scene.image.Image;

public class ThemeReader{

    	public static String defaultTheme = "default";
    	public static String externalTheme = "";

    	public static Image loadImage(String key){
    		
			Image image = null;
			try {
				// No leading slash, so getResourceAsStream resolves this path relative to this
				// class's package.
				String path = defaultTheme+'/'+key;
				String sPath = externalTheme+"/"+key;
				File file;
				// use the external theme file if present, otherwise the bundled resource
				if(!(file = new File(sPath)).exists()){
					InputStream stream = ThemeReader.class.getResourceAsStream(path);
					image = new Image(stream);
					stream.close();
				}else{
					FileInputStream stream = new FileInputStream(file);
					image = new Image(stream);
				}
			}catch(IOException ie){
				// Errors are printed rather than thrown; if one occurs before an image is made,
				// null is returned.
				ie.printStackTrace();
			}catch (Throwable e) {
				e.printStackTrace();
			}
			return image;
    	}
    	
    	/**
    	 * The caller must close the returned stream, which is null when the resource is missing or
    	 * opening fails.
    	 */
    	public static InputStream getInputStream(String key){
			InputStream inputStream=null;
			try {
				File file;
				if(!(file = new File(externalTheme+'/'+key)).exists()){
					inputStream =  ThemeReader.class.getResourceAsStream(defaultTheme+'/'+key);
				}else{
					inputStream = new FileInputStream(file);
				}
			}catch (Throwable e) {
				e.printStackTrace();
			}
			return inputStream;
    	}
    	
    	
    	
    }
