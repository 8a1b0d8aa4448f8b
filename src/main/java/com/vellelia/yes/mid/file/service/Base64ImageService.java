/*
 * Turns an image file into a data URL string of the form "data:<mime type>;base64,<encoded
 * bytes>". DownloadBase64ImageCmd is supplied as the default command. process casts whatever
 * super.process returns to a File and raises FILE_NOT_EXISTS if it is null or absent. It then
 * reads the file fully and encodes it. checkSecurity skips the inherited check only when a named
 * form is marked as not needing authentication.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Base64Utils;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.imge.DownloadBase64ImageCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Base64ImageService extends GeneralService<DefaultContext> {

	@Override
	public String getServiceName() {
		return "Base64Image";
	}

	@Override
	public void dealWithEnv(DefaultContext context, String cmdKey, IServiceEnvData env) throws Throwable {

	}

	@Override
	public void checkSecurity(DefaultContext context, String cmdKey, StringHashMap<Object> paras) throws Throwable {
		// With a form key, the inherited check runs only if that form requires authentication;
		// with no key or an empty one it always runs.
		String formKey = (String) paras.get("formKey");
		if (formKey != null && !formKey.isEmpty()) {
			boolean isAuthenticate = context.getVE().getMetaFactory().getMetaForm(formKey).isAuthenticate();
			if (isAuthenticate) {
				super.checkSecurity(context, cmdKey, paras);
			}
		} else {
			super.checkSecurity(context, cmdKey, paras);
		}
	}
	
	@Override
	public Object process(DefaultContext context, String cmdKey, StringHashMap<Object> paras) throws Throwable {
		InputStream in = null;
		ByteArrayOutputStream outStream = null;
		BufferedInputStream bufferStream = null;
		try {
			String path = TypeConvertor.toString(paras.get("path"));
			Object img = super.process(context, cmdKey, paras);
			File f = null;
			// The assignment inside the condition binds f only when img is non-null; a null result
			// or a missing file both give FILE_NOT_EXISTS naming the requested path.
			if (img == null || !(f = (File)img).exists()) {
				throw new MidCoreException(MidCoreException.FILE_NOT_EXISTS, 
						MidCoreException.formatMessage(null, MidCoreException.FILE_NOT_EXISTS, new Object[] {path}));
			}
			in = new FileInputStream(f);
			outStream = new ByteArrayOutputStream();
			bufferStream = new BufferedInputStream(in);
			// 64 KB chunks; the whole file ends up in memory before encoding.
			byte[] buffer = new byte[1024 * 64];
			int len = 0;
			while (-1 != (len = bufferStream.read(buffer, 0, buffer.length))) {
				outStream.write(buffer, 0, len);
			}
			StringBuffer base64 = new StringBuffer();
			base64.append("data:");
			// The MIME type is guessed from the requested path string rather than from the file's
			// bytes, so "a/logo.png" typically gives "image/png".
			base64.append(Files.probeContentType(Paths.get(path)));
			base64.append(";base64,");
			base64.append(Base64Utils.encode(outStream.toByteArray()));
			return base64.toString();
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
		return new Base64ImageService();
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
		return new DownloadBase64ImageCmd();
	}

}
