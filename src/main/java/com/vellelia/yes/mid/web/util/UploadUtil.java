/*
 * Copies an input stream into a new file and returns that File. The file sits under the solution's
 * Data/Temp/<prefix>/<yyyyMMdd> folder and gets a random UUID name.
 */
package com.vellelia.yes.mid.web.util;

import com.vellelia.yes.mid.base.CoreSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class UploadUtil {

	public File upload(InputStream inputStream, String suffix, String prefix) {
		// 子路径加日期
		Date now = new Date();
		String subFolder = new SimpleDateFormat("yyyyMMdd").format(now);
		String path = CoreSetting.getInstance().getSolutionPath() + File.separator + "Data";
		String session = path + File.separator + "Temp" + File.separator + prefix + File.separator + subFolder;
		// 全路径附加uuid
		String spath = session + File.separator + UUID.randomUUID() + suffix;
		File folder = new File(session);
		if (!folder.exists()){
			folder.mkdirs();
		}
		File file = new File(spath);
		try {
			FileOutputStream outputStream = new FileOutputStream(file);
			int read = 0;
			byte[] bytes = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1, writing only the read count so the
			// last partial chunk is not padded.
			while ((read = inputStream.read(bytes)) != -1) {
				outputStream.write(bytes, 0, read);
			}
			outputStream.flush();
			outputStream.close();
			// The caller's stream is closed here too.
			inputStream.close();
		} catch (Throwable e) {
			// Any I/O failure reaches callers as an unchecked RuntimeException wrapping the cause.
			throw new RuntimeException(e);
		}
		return file;
	}
}
