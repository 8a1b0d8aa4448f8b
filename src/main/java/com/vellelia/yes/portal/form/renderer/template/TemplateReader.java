/*
 * Reads a resource found relative to TemplateReader's class into a string with Commons IO; on an
 * IOException it prints the trace and returns an empty string.
 */
package com.vellelia.yes.portal.form.renderer.template;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class TemplateReader {
	public static String read(String res) {
		String template = "";
		//读template
        InputStream in = TemplateReader.class.getResourceAsStream(res);
        try {
        	template = IOUtils.toString(in);
        } catch (IOException e) {
			e.printStackTrace();
		}
        return template;
	}
}
