/*
 * Reads back the template file that SaveGridTemplateCmd writes for a key, decoding it as UTF-8 to
 * match how it was written. dealArguments must run before doCmd, because doCmd reads the key it
 * stores.
 */
package com.vellelia.yes.design;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.design.util.GridTemplateUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;

/**
 * The xml of a saved grid template, or an empty string when no template has the key.
 */
public class LoadGridTemplateCmd extends DefaultServiceCmd {

	private String key = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		key = TypeConvertor.toString(args.get("key"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		File file = GridTemplateUtil.getTemplateFile(context.getVE().getMetaFactory(), key);
		// A missing file, or a directory at that path, yields the empty string rather than an
		// error.
		if (!file.isFile()) {
			return "";
		}
		return FileUtil.File2String(file, "UTF-8");
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// A fresh instance keeps the key of one call apart from other calls.
		return new LoadGridTemplateCmd();
	}

	@Override
	public String getCmd() {
		return "LoadGridTemplate";
	}
}
