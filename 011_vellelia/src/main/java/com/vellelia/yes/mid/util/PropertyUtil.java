/*
 * Opens a named properties file from the solution path's properties folder, falling back to the
 * server work directory, and returns null if neither file exists. The caller owns the returned
 * stream and must close it.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yigo.common.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;

public class PropertyUtil {

    public static FileInputStream readProperties(String fileName)throws Throwable{
    	String realPath = FileUtil.removeSlant(CoreSetting.getInstance().getSolutionPath());
		String path = realPath + "/properties/" + fileName;
		File f = new File(path);
		
		if(f.exists()){
			return new FileInputStream(f);
		}else{
			// The file name is appended directly to the work directory string, with no separator
			// added.
			f = new File(SvrInfo.getWorkDir() + fileName);
		    if(f.exists()){
		        return new FileInputStream(f);
		    }else{
		        return null;
		    }
		}
    }
    
}
