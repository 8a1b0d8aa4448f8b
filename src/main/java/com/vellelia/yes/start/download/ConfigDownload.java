/*
 * Declares a download method whose body is empty, so a call writes nothing.
 */
package com.vellelia.yes.start.download;

public class ConfigDownload {

	public void download(String url, String fileName, String savePath) throws Throwable
	{
	}
}
