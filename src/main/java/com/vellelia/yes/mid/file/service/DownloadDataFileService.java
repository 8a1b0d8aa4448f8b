/*
 * Returns a data file as FileData, with its last-modified time as a check code, taking the File
 * that DownloadDataFileCmd yields through super.process. A matching check code returns null before
 * the file is opened. checkSecurity applies the inherited check unless the named form exists and
 * is marked as not needing authentication.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.attachment.DownloadDataFileCmd;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class DownloadDataFileService extends GeneralService<DefaultContext> {

	@Override
	public String getServiceName() {
		return "DownloadDataFile";
	}

	@Override
	public void dealWithEnv(DefaultContext context, String cmdKey, IServiceEnvData env) throws Throwable{

	}

	@Override
	public void checkSecurity(DefaultContext context, String cmdKey, StringHashMap<Object> paras) throws Throwable {
		String formKey = (String) paras.get("formKey");
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
		// A form that cannot be found is treated like one that needs authentication.
		if(metaForm == null || metaForm.isAuthenticate()){
			super.checkSecurity(context, cmdKey, paras);
		}
	}
	
	@Override
	public Object process(DefaultContext context, String cmdKey, StringHashMap<Object> paras) throws Throwable {
		File file = (File) super.process(context, cmdKey, paras);
		InputStream in = null;
		ByteArrayOutputStream outStream = null;
		BufferedInputStream bufferStream = null;
		// super.process must return a non-null File, since lastModified is called on it directly;
		// for a missing file the value is 0.
		Long lastModified = file.lastModified();
		String checkCode = null;
		if (paras.containsKey("checkCode")) {
			checkCode = paras.get("checkCode").toString();
		}
		// Equal timestamps, e.g. checkCode "12345" and lastModified 12345, return null without
		// reading the file.
		if (checkCode != null && !checkCode.isEmpty()) {
			if (lastModified.equals(TypeConvertor.toLong(checkCode))) {
				return null;
			}
		}
		try {
			in = new FileInputStream(file);
			outStream = new ByteArrayOutputStream();
			bufferStream = new BufferedInputStream(in);
			byte[] buffer = new byte[1024 * 64];
			int len = 0;
			// Each read fills at most the first 1024 bytes of the 64 KB buffer, so a 3000-byte
			// file takes at least three reads.
			while (-1 != (len = bufferStream.read(buffer, 0, 1024))) {
				outStream.write(buffer, 0, len);
			}
			FileData fileData = new FileData();
			fileData.setData(outStream.toByteArray());
			// The returned name is the stored file's own name.
			fileData.setFileName(file.getName());
			fileData.setCheckCode(lastModified.toString());
			return fileData;
		} finally {
			if (in != null) {
				in.close();
			}
			if (outStream != null) {
				outStream.close();
			}
			if (bufferStream != null) {
				bufferStream.close();
			}
		}
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DownloadDataFileService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new DownloadDataFileCmd();
	}

}
