/*
 * Resolves a requested resource name against the configured solution directory and returns the
 * matching File. It returns null when the file does not exist or lies outside that directory.
 * dealArguments fills the name from the request map before doCmd runs.
 */
package com.vellelia.yes.mid.web.cmd.attachment;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;

/**
 * <b>解决方案动态下载实现类</b>
 * <p/>
 *
 */
public class LoadResourceCmd extends DefaultServiceCmd {

	private String resource = "";

	public LoadResourceCmd() {
	}

	public LoadResourceCmd(String resource) {
		this.resource = resource;
	}

	public void dealArguments(DefaultContext context, StringHashMap<Object> stringHashMap) throws Throwable {
		this.resource = TypeConvertor.toString(stringHashMap.get("resource"));
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		CoreSetting setting = CoreSetting.getInstance();
		String solutionPath = setting.getSolutionPath();
		// An empty resource gives the solution directory plus a separator, so the directory itself
		// passes both checks and is returned.
		String filePath = solutionPath + File.separator + resource;
		File file = null;
		if (!(file = new File(filePath)).exists())
			return null;
		// 防止上下越界
		if (!file.getCanonicalFile().toPath().startsWith(new File(solutionPath).getCanonicalFile().toPath()))
			return null;
		return file;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadResourceCmd();
	}

	public String getCmd() {
		return "LoadResource";
	}

	public boolean getNeedServiceRight() {
		return true;
	}
}
