/*
 * Serves the "LoadResource" service by reading a file into memory and returning it as FileData
 * named after the "resource" parameter. The inherited process supplies the File. Security is
 * checked only when no form key is given or the named form requires authentication. The default
 * command implementation is a LoadResourceCmd, while the prototype and command table are null.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.attachment.LoadResourceCmd;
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

public class LoadResourceService extends GeneralService<DefaultContext> {

	@Override
	public String getServiceName() {
		return "LoadResource";
	}

	@Override
	public void dealWithEnv(DefaultContext context, String cmdName, IServiceEnvData envData) throws Throwable {
		
	}

	@Override
	public void checkSecurity(DefaultContext context, String cmdName, StringHashMap<Object> params) throws Throwable {
		String formKey = (String)params.get("formKey");
		// A missing or empty formKey falls back to the inherited check; otherwise the form's
		// authenticate flag decides, so a form without authentication skips the check entirely.
		if (formKey != null && !formKey.isEmpty()) {
			MetaForm form = context.getVE().getMetaFactory().getMetaForm(formKey);
			
			if (form.isAuthenticate()) {
				super.checkSecurity(context, cmdName, params);
			}
		} else {
			super.checkSecurity(context, cmdName, params);
		}
	}

	@Override
	public Object process(DefaultContext context, String cmdName, StringHashMap<Object> params) throws Throwable {
		String resource = null;
		File file = null;
		InputStream input = null;
		ByteArrayOutputStream output = null;
		BufferedInputStream biInputStream = null;
		
		try {
			resource = TypeConvertor.toString(params.get("resource"));
			file = (File)super.process(context, cmdName, params);
			
			// A null File from the inherited processing yields a null result rather than an error.
			if (file == null) {
				return null;
			}
			
			input = new FileInputStream(file);
			output = new ByteArrayOutputStream();
			biInputStream = new BufferedInputStream(input);
			
			// Reads in 64 KiB chunks: a 150 KiB file arrives as 64, 64 and 22 KiB before read
			// returns -1.
			int BUF_SIZE = 64*1024;
			byte[] bData = new byte[BUF_SIZE];
			int bLen = 0;
			while (-1 != (bLen = biInputStream.read(bData, 0, BUF_SIZE))) {
				output.write(bData, 0, bLen); 
			}
			
			FileData data = new FileData();
			data.setData(output.toByteArray());
			// The name comes from the raw resource parameter, not from the File itself.
			data.setFileName(resource);
			
			return data;
		} finally {
			// Runs whether reading succeeds or throws, closing each stream that was opened.
			if (input != null) {
				input.close();
			}
			if (output != null) {
				output.close();
			}
			if (biInputStream != null) {
				biInputStream.close();
			}
		}
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new LoadResourceService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext ctx, String cmd) {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new LoadResourceCmd();
	}

}
