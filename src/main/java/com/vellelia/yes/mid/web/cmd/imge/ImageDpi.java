/*
 * Pairs a candidate resource path with the dpi parsed from its file name, which is -1 when the
 * name has no tag.
 */
package com.vellelia.yes.mid.web.cmd.imge;

public class ImageDpi{
	public int dpi;
	public String path;
	
	ImageDpi(){
		
	}
}
