/*
 * Declares the contract for storing, fetching and removing attachment content; each call takes a
 * DefaultContext and an attachment ID, and may throw any Throwable.
 */
package com.vellelia.yigo.mid.file.provider;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.io.InputStream;

public interface IAttachmentProvider {

	/**
	 * Takes the content as a stream, along with its length and a time stamp, and returns a String.
	 */
	String upload(DefaultContext context, String attachmentID, String sourceName, String dispalyName, long length,
			String timeStamp, InputStream input) throws Throwable;

	/**
	 * Returns the content as a File rather than as a stream.
	 */
	File download(DefaultContext context, String attachmentID, String sourceName, String displayName) throws Throwable;

	void delete(DefaultContext context, String attachmentID, String displayName) throws Throwable;
}
