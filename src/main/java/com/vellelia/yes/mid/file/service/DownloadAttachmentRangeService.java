/*
 * Serves a ranged attachment download and skips resending content the client already has. The
 * inherited process produces a RangeFileData for the requested path. A result with no data becomes
 * a file-not-found error naming the file. Otherwise the MD5 of the bytes is compared with the
 * caller's optional checkCode: a match returns null, and anything else returns the data with its
 * digest attached. Command handlers are looked up in a static prototype map that is built once
 * when the class loads.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.attachment.DownloadAttachmentRangeCmd;
import com.vellelia.yes.struct.filedata.RangeFileData;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.mid.util.MD5Util;

import java.util.HashMap;

public class DownloadAttachmentRangeService extends GeneralService<DefaultContext> {
	/**
	 * Filled once by the static block and shared by all instances; getPrototype returns null for
	 * any command name not in it.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new DownloadAttachmentRangeService());
	}

	public String getServiceName() {
		return "DownloadAttachmentRange";
	}

	@Override
	public void dealWithEnv(DefaultContext context, String cmd, IServiceEnvData envData) throws Throwable {
	}

	@Override
	public Object process(DefaultContext context, String cmd, StringHashMap<Object> args) throws Throwable {
		// Taken before processing so the not-found error below can name the file.
		String fileName = FileUtil.getFileName(TypeConvertor.toString(args.get("path")));
		// Assumes the inherited processing always yields a RangeFileData for this service.
		RangeFileData res = (RangeFileData)super.process(context, cmd, args);
		if (res.getData() == null) {
			throw new MidCoreException(MidCoreException.FILE_NOT_EXISTS, MidCoreException.formatMessage(null, MidCoreException.FILE_NOT_EXISTS, new Object[] { fileName }));
		} else {
			String md5 = MD5Util.getMD5ByData(res.getData());
			// Stays empty when no checkCode is passed, which skips the match below and always
			// returns the data.
			String oldMD5 = "";
			if (args.containsKey("checkCode")) {
				oldMD5 = args.get("checkCode").toString();
			}

			// The client already holds this exact content
			if (oldMD5 != null && !oldMD5.isEmpty() && md5.equals(oldMD5)) {
				// A null result is not a RangeFileData, so AttachmentRangeServlet passes it
				// through without writing any bytes.
				res = null;
			} else {
				// The digest travels with the data; a later request that sends it back as
				// checkCode for unchanged content gets null.
				res.setCheckCode(md5);
			}

			return res;
		}
	}

	protected Object[][] getCmdImplTable() {
		return new Object[][] { { "DownloadAttachmentRange", new DownloadAttachmentRangeCmd() } };
	}

	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new DownloadAttachmentRangeCmd();
	}

	@SuppressWarnings("unchecked")
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	public IServiceProvider<DefaultContext> newInstance() {
		return new DownloadAttachmentRangeService();
	}
}
