/*
 * Reads a user SVG file named after the "type" argument and returns its text under "result".
 * dealArguments must run first to set the type; doCmd checks the name, asks the meta factory for
 * the file and reads it as UTF-8.
 */
package com.vellelia.yes.flatcanvas.service.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.flatcanvas.service.common.FlatCanvasContext;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.FileUtil;

import java.io.File;

import org.json.JSONObject;

public class GetUserSVGFileCmd extends FlatCanvasServiceCmd {

	public static final String TAG = "GetUserSVGFile";

	private String type = null;

	public GetUserSVGFileCmd() {
	}

	public GetUserSVGFileCmd(String type) {
		super();
		this.type = type;
	}

	@Override
	public void dealArguments(FlatCanvasContext context, StringHashMap<Object> arg) throws Throwable {
		this.type = (String) arg.get("type");
	}

	@Override
	public Object doCmd(FlatCanvasContext context) throws Throwable {
		// A type containing a slash, backslash or colon is refused before any lookup; for example
		// "icons/arrow" throws.
		if (type != null && (type.indexOf('/') >= 0 || type.indexOf('\\') >= 0 || type.indexOf(':') >= 0)) {
			throw new IllegalArgumentException("Invalid SVG type: " + type);
		}
		// A type of "arrow" becomes "arrow.svg"; a null type passes the check above and gives
		// "null.svg".
		String filename = type + ".svg";
		File file = context.getVE().getMetaFactory().getUserSVGFile(filename);
		String svg = FileUtil.File2String(file, "utf-8");
		
		JSONObject retObj = new JSONObject();
		retObj.put("result", svg);
		return retObj;
	}

	@Override
	public String getCmd() {
		return TAG;
	}

	@Override
	public IServiceCmd<FlatCanvasContext> newInstance() {
		return new GetUserSVGFileCmd();
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
