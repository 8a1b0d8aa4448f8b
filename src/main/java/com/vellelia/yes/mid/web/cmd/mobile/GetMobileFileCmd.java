/*
 * Reads a file under /Resource/ through a meta resolver and returns it as a stream, or null when
 * the resolver finds nothing. The path comes from the "path" argument. CSS files are passed
 * through CSSFileHelper and returned from memory; any other file is returned as the resolver's
 * stream, unclosed.
 */
package com.vellelia.yes.mid.web.cmd.mobile;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.tool.CSSFileHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class GetMobileFileCmd extends DefaultServiceCmd {
	/**
	 * Without a path argument this stays empty, so the read goes to "/Resource/" itself.
	 */
	private String path = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		if (args.containsKey("path"))
			path = TypeConvertor.toString(args.get("path"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The relative path is appended unchanged to "/Resource/" and read with a resolver created
		// for an empty key.
		InputStream in = context.getVE().getMetaFactory().getMetaResolverFactory().newMetaResolver("")
				.read(new StringBuilder("/Resource/").append(path).toString(), -1);
		if (in == null) {
			return null;
		}
		// The extension check is case-sensitive, so a name ending in ".CSS" is returned
		// unprocessed.
		if (path.endsWith(".css")) {
			// CSSFileHelper reads the whole stream and returns the processed bytes.
			byte[] datas = CSSFileHelper.dealURLPathByBase64(context, in);
			return new ByteArrayInputStream(datas);
		}
		return in;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetMobileFileCmd();
	}

	@Override
	public String getCmd() {
		return "GetMobileFile";
	}

}
