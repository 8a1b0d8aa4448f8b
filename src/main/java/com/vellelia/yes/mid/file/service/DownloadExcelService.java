/*
 * Returns a generated Excel file as FileData under a name chosen by the caller. The default
 * command, built with this service, produces a File through super.process. A null or missing file
 * raises FILE_NOT_EXISTS, and otherwise the file is read fully into memory in 4 KB chunks.
 * getCmdImplTable and getPrototype both return null, leaving only the default command configured.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class DownloadExcelService extends GeneralService<DefaultContext> {

	@Override
	public String getServiceName() {
		return "DownloadExcel";
	}

	@Override
	public void dealWithEnv(DefaultContext context, String cmdKey, IServiceEnvData env) throws Throwable{

	}

	@Override
	public Object process(DefaultContext context, String cmdKey, StringHashMap<Object> paras) throws Throwable {
		InputStream in = null;
		ByteArrayOutputStream outStream = null;
		BufferedInputStream bufferStream = null;
		try {
			File file = (File) super.process(context, cmdKey, paras);
			// The message names the file when there is one, and is empty for a null result.
			if (file == null || !file.exists()) {
				throw new MidCoreException(MidCoreException.FILE_NOT_EXISTS, 
						MidCoreException.formatMessage(null, MidCoreException.FILE_NOT_EXISTS, new Object[] {file == null ? "" : file.getName()}));
			}
			in = new FileInputStream(file);
			// The name given to the client is the fileName request parameter, not the name of the
			// file on disk.
			String fileName = TypeConvertor.toString(paras.get("fileName"));
			outStream = new ByteArrayOutputStream();
			bufferStream = new BufferedInputStream(in);
			byte[] buffer = new byte[1024 * 4];
			int len = 0;
			while (-1 != (len = bufferStream.read(buffer, 0, buffer.length))) {
				outStream.write(buffer, 0, len);
			}
			FileData fileData = new FileData();
			fileData.setData(outStream.toByteArray());
			fileData.setFileName(fileName);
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
		return new DownloadExcelService();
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
		// The command is handed this service instance.
		return new DownloadExcelCmd(this);
	}

}
