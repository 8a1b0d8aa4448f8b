/*
 * Holds the name under which the archive service is exposed.
 */
package com.vellelia.yes.archive.service;

public class ArchiveServiceName {
	
	/**
	 * 归档
	 */
	public static final String ARCHIVE = "Archive";
	
}
