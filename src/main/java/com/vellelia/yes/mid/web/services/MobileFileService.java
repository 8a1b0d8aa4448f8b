/*
 * Serves mobile files and images and reports whether the client's copy is current. checkSecurity
 * skips two commands and, for image and offline resource downloads, checks only when the form
 * needs authentication or none is named. process runs the command through GeneralService, then
 * turns a returned stream into a FileData carrying the bytes and their MD5, or into null when the
 * client's checkCode already matches.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.imge.DownloadBase64ImageCmd;
import com.vellelia.yes.mid.web.cmd.mobile.GetEncryptSettingCmd;
import com.vellelia.yes.mid.web.cmd.mobile.GetMobileFileCmd;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.mid.util.MD5Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MobileFileService extends GeneralService<DefaultContext> {

	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new MobileFileService());
	}

	@Override
	public String getServiceName() {
		return "MobileFile";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new MobileFileService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmpartName) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmpartName);
	}
	
	/**
	 * Example: DownloadBase64Image with formKey F runs the inherited check only if form F is
	 * marked as needing authentication; with no or empty formKey it always runs; for GetMobileFile
	 * and GetEncryptSetting this method never runs it.
	 */
	@Override
	public void checkSecurity(DefaultContext context, String cmd, StringHashMap<Object> dataTable) throws Throwable {
		if (!this.getNotCheckSecurityCmd().contains(cmd)) {
			if (cmd.equals("DownloadBase64Image") || cmd.equals("DownloadOfflineResource")) {
				String formKey =  (String) dataTable.get("formKey");
				if (formKey == null || formKey.isEmpty()
						|| context.getVE().getMetaFactory().getMetaForm(formKey).isAuthenticate()) {
					super.checkSecurity(context, cmd, dataTable);
				}
			} else {
				super.checkSecurity(context, cmd, dataTable);
			}
		}
	}

	/**
	 * Builds a new list on each call; names are matched exactly.
	 */
	private ArrayList<String> getNotCheckSecurityCmd() {
		return new ArrayList<String>(Arrays.asList("GetMobileFile", "GetEncryptSetting"));
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { 
			{ "GetEncryptSetting", new GetEncryptSettingCmd() }, 
			{ "GetMobileFile", new GetMobileFileCmd() },
			{ "DownloadBase64Image", new DownloadBase64ImageCmd() } 
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	/**
	 * GetEncryptSetting's result passes through unchanged; every other command's result is treated
	 * as an InputStream, and a null result raises FILE_NOT_EXISTS naming the requested path, or an
	 * empty path when none was sent.
	 */
	@Override
	public Object process(DefaultContext context, String cmd, StringHashMap<Object> dataTable) throws Throwable {
		if (cmd.equals("GetEncryptSetting")) {
			return super.process(context, cmd, dataTable);
		}

		Object obj = super.process(context, cmd, dataTable);
		if (obj == null) {
			String path = "";
			if (dataTable.containsKey("path")) {
				path = TypeConvertor.toString(dataTable.get("path"));
			}
			throw new MidCoreException(MidCoreException.FILE_NOT_EXISTS,
					MidCoreException.formatMessage(null, MidCoreException.FILE_NOT_EXISTS, new Object[] {path}));
		}

		InputStream fs = (InputStream) obj;
		byte[] bytes = FileUtil.File2byte(fs);
		String md5 = MD5Util.getMD5ByData(bytes);
		// checkCode stays null when absent, so md5.equals fails and the file is always sent.
		String checkCode = null;
		if (dataTable.containsKey("checkCode")) {
			checkCode = dataTable.get("checkCode").toString();
		}
		// 客户端校验码与文件一致时无需重新下发
		if (md5.equals(checkCode)) {
			return null;
		}
		FileData fd = new FileData();
		fd.setData(bytes);
		fd.setCheckCode(md5);
		return fd;
	}
}
