/*
 * Declares a download method whose body is empty, so a call writes nothing.
 */
package com.vellelia.yes.start.download;

import java.io.IOException;

public class AppDownload {

	public void download(String fileUrl, String savePath) throws IOException {
	}
}
