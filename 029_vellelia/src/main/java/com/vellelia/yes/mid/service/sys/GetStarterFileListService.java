/*
 * Builds a JSON object that maps each file in the web application's smartclient directory, as
 * chosen by FileNameFilter, to the MD5 hex digest of that file's contents. Context creation and
 * process are the only hooks that do work, and getServiceId returns an empty string. The result
 * therefore depends only on the directory's contents at call time.
 */
package com.vellelia.yes.mid.service.sys;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

public class GetStarterFileListService implements IServiceProvider<NullContext> {

	@Override
	public String getServiceName() {
		return "GetStarterFileList";
	}

	@Override
	public IServiceProvider<NullContext> newInstance() {
		return new GetStarterFileListService();
	}

	@Override
	public IServiceContext newServiceContext(IMidVEFactory veFactory) throws Throwable {
		return new NullContext(veFactory.createVE());
	}

	@Override
	public void dealWithEnv(NullContext context, String key, IServiceEnvData data) throws Throwable {

	}

	@Override
	public void checkSecurity(NullContext context, String operationName, StringHashMap<Object> params) throws Throwable {

	}

	@Override
	public String getServiceId(NullContext context, String operationName, StringHashMap<Object> params) throws Throwable {
		return "";
	}


	@Override
	public Object process(NullContext context, String operationName, StringHashMap<Object> params) throws Throwable {
		JSONObject fileList = new JSONObject();
		
		// The webapp path is joined directly to the directory name, so it must already end with a
		// separator.
		File starterDir = new File(SvrInfo.getWebappPath() + "smartclient");
		
		InputStream in = null;
		// A missing directory, or a plain file with that name, only logs a line and yields an
		// empty JSON object.
		if (!starterDir.exists() || !starterDir.isDirectory()) {
			LogSvr.getInstance().info("smartclient directory not exists...");
		} else {
			File[] starterFiles = starterDir.listFiles(new FileNameFilter(this));
			for (int i=0; i<starterFiles.length; i++) {
				File file = starterFiles[i];
				in = new FileInputStream(file);
				String fileName = file.getName();
				String md5;
				// Each stream is closed in the finally block right after hashing, so a read
				// failure still releases the file before the exception leaves process.
				try {
					md5 = DigestUtils.md5Hex(in);
				} finally {
					in.close();
				}
				
				// The key is the bare file name without its path, and the value is the
				// 32-character lowercase hex digest.
				fileList.put(fileName, md5);
			}
			if (in != null) {
				in.close();
			}
		}
		
		return fileList;
	}

	@Override
	public void dealWithResult(NullContext context, String key, Object result) throws Throwable {

	}

	@Override
	public void preProcess(NullContext context, String operationName, StringHashMap<Object> params) throws Throwable {

	}

	@Override
	public void postProcess(NullContext context, String operationName, StringHashMap<Object> params) throws Throwable {

	}
}
