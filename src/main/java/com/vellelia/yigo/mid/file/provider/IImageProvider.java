/*
 * Declares image upload for a form record: one method takes a single FileData, the other a list,
 * and each takes a rotation flag and an argument map and returns a list of strings.
 */
package com.vellelia.yigo.mid.file.provider;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.List;

public interface IImageProvider {
  
	List<String> uploadSinple(DefaultContext context, String formKey, FileData fileData, long oid, boolean enableRotation, StringHashMap<Object> arguments) throws Throwable ;

	List<String> uploadMultiple(DefaultContext context, String formKey, List<FileData> fileList, long oid, boolean enableRotation, StringHashMap<Object> arguments) throws Throwable ;
	
}
