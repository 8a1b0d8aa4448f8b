/*
 * Crops the rectangle at (x, y) with the given size out of an image read from src, re-encodes it
 * in format ext and returns the encoded bytes.
 */
package com.vellelia.yes.mid.web.cmd.imge;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class CutImage {
	public static byte[] process(int x, int y, int width, int height, String ext, InputStream src)
			throws Throwable 
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		BufferedImage image = ImageIO.read(src);
		// getSubimage throws if the rectangle reaches outside the image.
		image = image.getSubimage(x, y, width, height);
		try 
		{
			ImageIO.write(image, ext, os);
		}
		finally
		{
			if (src != null)
			{
				src.close();
			}
		}
		
		return os.toByteArray();
	}	
}
