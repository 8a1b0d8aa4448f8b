/*
 * Walks the directory holding this package on disk and prints one I("..."); line for each file
 * under it. The URL is turned into a File, so the package must sit in a directory rather than an
 * archive.
 */
package com.vellelia.yes.dev.i18n.res;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

public class ResPreInit {
	
	public final static void main(String[] args) {
		init();
	}
	
	public static void init(){
		try {
			URL url = ResLoader.class.getResource(".");
			File file = new File(url.toURI());
			loadRes(file.getPath(), file);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
	
	private static void loadRes(String path, File file) {
		if(file.isDirectory()) {
			File[] fs = file.listFiles();
			if(fs != null) {
				for(File f : fs) {
					loadRes(path, f);
				}
			}
		}
		else {
			String item = file.getPath().substring(path.length() + 1);
			// Drops the last four characters as an extension and turns backslashes into slashes,
			// so icons\Search.png becomes icons/Search.
			item = item.substring(0, item.length() - 4).replace('\\', '/');
			System.out.println("I(\"" + item + "\");");
			}
	}

}
