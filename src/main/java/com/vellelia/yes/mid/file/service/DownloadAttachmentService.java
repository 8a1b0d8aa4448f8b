/*
 * Returns an attachment's bytes as FileData, with the file's last-modified time as a check code so
 * a client can skip unchanged downloads. super.process runs the command chosen by key,
 * "DownloadAttachment" or "DownloadLargeAttachment", and must return a byte array; null becomes
 * FILE_NOT_EXISTS. The path is then rebuilt under the form's attachment data directory only to
 * read its modification time.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.attachment.DownloadAttachmentCmd;
import com.vellelia.yes.mid.web.cmd.attachment.large.DownloadLargeAttachmentCmd;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.io.File;
import java.util.HashMap;

public class DownloadAttachmentService extends GeneralService<DefaultContext> {

	/**
	 * Shared by all instances and filled once by the static block; an unknown key yields null.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new DownloadAttachmentService());
	}

	@Override
	public String getServiceName() {
		return "DownloadAttachment";
	}

	@Override
	public void dealWithEnv(DefaultContext context, String cmdKey, IServiceEnvData env) throws Throwable{

	}

	@Override
	public Object process(DefaultContext context, String cmdKey, StringHashMap<Object> paras) throws Throwable{
		// The reported name comes from the request's path parameter, not from the stored file.
		String fileName = FileUtil.getFileName(TypeConvertor.toString(paras.get("path")));
		byte[] result = (byte[]) super.process(context, cmdKey, paras);
		if (result == null) {
			throw new MidCoreException(MidCoreException.FILE_NOT_EXISTS, 
					MidCoreException.formatMessage(null, MidCoreException.FILE_NOT_EXISTS, new Object[] {fileName}));
		}
		
		String attachDataPath = AttachmentUtil.getAttachDataPath(paras.get("formKey").toString(), context.getVE().getMetaFactory());
		attachDataPath = FileUtil.removeSlant(attachDataPath);
		String path = attachDataPath + "/" + TypeConvertor.toString(paras.get("path"));
		File f = new File(path);
		// File.lastModified gives 0 when the file cannot be found, so the check code would then be
		// "0".
		Long lastModified = f.lastModified();
		
		String checkCode = null;
		if (paras.containsKey("checkCode")) {
			checkCode = paras.get("checkCode").toString();
		}
		// If the client sends back the timestamp it received before, e.g. checkCode "12345"
		// against lastModified 12345, null is returned to mean unchanged; the bytes were already
		// read by then.
		if (checkCode != null && !checkCode.isEmpty()) {
			if (lastModified.equals(TypeConvertor.toLong(checkCode))) {
				return null;
			}
		}
		
		FileData fileData = new FileData();
		fileData.setData(result);
		fileData.setFileName(fileName);
		fileData.setCheckCode(lastModified.toString());
		return fileData;
	}
	
	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] {
			{"DownloadAttachment", new DownloadAttachmentCmd()},
			{"DownloadLargeAttachment", new DownloadLargeAttachmentCmd()}
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new DownloadAttachmentCmd();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmdKey);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DownloadAttachmentService();
	}
	
}
