/*
 * Copies an uploaded stream into a dated folder under the solution's Data/Temp directory and
 * returns the new file. The target path is checked to stay inside Temp before any folder is made
 * or any byte is written, and copy failures come back as unchecked exceptions.
 */
package com.vellelia.yes.portal.util;

import com.vellelia.yes.mid.base.CoreSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class UploadUtil {
	

	public File upload(InputStream fileInput, String fileName, String folderName) {
		Date curDateTime = new Date(); 
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd"); 
        String date = dateFormat.format(curDateTime); 
        String dirPath = CoreSetting.getInstance().getSolutionPath() + File.separator + "Data";
        String dataPath = dirPath + File.separator + "Temp" + File.separator + folderName + File.separator + date;
        // The random UUID is joined directly in front of the file name, with no separator, so
        // repeated uploads of one name in the same folder on the same day land in distinct files.
        String filePath = dataPath + File.separator + UUID.randomUUID() + fileName;
        // Canonical paths resolve .. segments, so a folderName of ../x gives a path under Data/x,
        // which fails the check and is rejected.
        if(!isInside(new File(dirPath + File.separator + "Temp"), new File(filePath))){
        	throw new IllegalArgumentException("Invalid upload path: " + folderName + ", " + fileName);
        }
        File file = new File(dataPath);
		if(!file.exists()){ 
			file.mkdirs(); 
		} 
		file = new File(filePath);
		try {
			FileOutputStream output = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int length = 0;
			while((length=fileInput.read(buffer)) != -1){
				output.write(buffer, 0, length);
			}
			output.flush();
			output.close();
			fileInput.close();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
		
		return file;
	}

	private static boolean isInside(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			// The trailing separator keeps a sibling such as Temp2 from matching the prefix Temp.
			if(!basePath.endsWith(File.separator)){
				basePath = basePath + File.separator;
			}
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			// A path that cannot be canonicalised counts as outside, so the upload is refused.
			return false;
		}
	}
}
