/*
 * Service command "CheckMD5" reads a file from the meta resolver's root, hashes its whole content
 * with MD5 and returns whether the hex digest equals the caller's md5 argument. dealArguments must
 * run before doCmd, since it sets both fields.
 */
package com.vellelia.yes.mid.web.cmd.mobile;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

public class CheckMD5Cmd extends DefaultServiceCmd {
	private String md5;
	private String appKey;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		md5 = TypeConvertor.toString(args.get("md5"));
		appKey = TypeConvertor.toString(args.get("appKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		String fileName;
		// A null or empty appKey falls back to Config.md5; for example, appKey "crm" reads
		// "/crm.md5".
		if (appKey != null && !appKey.isEmpty()) {
			fileName = appKey + ".md5";
		} else {
			fileName = "Config.md5";
		}
		InputStream in = context.getVE().getMetaFactory().getMetaResolverFactory().newMetaResolver("")
				.read(new StringBuilder("/").append(fileName).toString(), -1);
		if (in == null) {
			throw new MidCoreException(MidCoreException.FILE_NOT_EXISTS,
					MidCoreException.formatMessage(null, MidCoreException.FILE_NOT_EXISTS, new Object[] { fileName }));
		}
		ByteArrayOutputStream bout = new ByteArrayOutputStream(4096);
		byte[] buffer = new byte[4096];
		int count = -1;
		// Reads in 4096-byte chunks until end of stream, so the digest covers the full file.
		while ((count = in.read(buffer)) != -1) {
			bout.write(buffer, 0, count);
		}
		byte[] md5Bytes = bout.toByteArray();
		// md5Hex yields 32 lowercase hex characters, so an uppercase md5 argument compares false.
		String fileMD5 = DigestUtils.md5Hex(md5Bytes);

		bout.close();
		in.close();

		// The md5 argument must be non-null here.
		return md5.equals(fileMD5);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new CheckMD5Cmd();
	}

	@Override
	public String getCmd() {
		return "CheckMD5";
	}

}
