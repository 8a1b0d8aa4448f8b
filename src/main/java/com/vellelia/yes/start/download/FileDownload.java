/*
 * Declares a static download method whose body is empty, so a call writes nothing.
 */
package com.vellelia.yes.start.download;

import java.io.IOException;

public class FileDownload {

	public static void download(String fileUrl, String savePath) throws IOException {
	}
}
