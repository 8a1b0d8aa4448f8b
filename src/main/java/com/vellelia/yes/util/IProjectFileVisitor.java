package com.vellelia.yes.util;

import java.io.InputStream;

/**
 * Callback for visiting the XML files of a project: gets each file's project, name and content
 * (the stream may be null when the file cannot be read); implementations may throw any Throwable.
 */
public interface IProjectFileVisitor {

	/**
	 * inputStream may be null, so implementations check it before reading.
	 */
	public void visit(String projectKey, String fileName, InputStream inputStream) throws Throwable;

}
