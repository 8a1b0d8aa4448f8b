/*
 * Deletes one file under the solution's Data directory, named by a "filePath" argument relative to
 * that directory, and returns the outcome as a Boolean. dealArguments fills the path before doCmd
 * runs, and newInstance gives each call a fresh command, so the field is not shared between calls.
 */
package com.vellelia.yes.mid.mobile.web.cmd.imge;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.io.IOException;

public class DeleteImageCmd extends DefaultServiceCmd {

	private String filePath = "";

	public DeleteImageCmd() {

	}

	public DeleteImageCmd(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.filePath = TypeConvertor.toString(arguments.get("filePath"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		String dirPath = CoreSetting.getInstance().getSolutionPath() + File.separator + "Data";
		String path = dirPath + File.separator + this.filePath;

		File file = new File(path);

		// A path that resolves outside Data, such as "../x", makes this return false rather than
		// throw.
		if (!isInside(new File(dirPath), file)) {
			return false;
		}

		// isFile is false for directories and for missing paths, so neither is deleted and both
		// give false.
		if (file != null && file.isFile()) {
			return file.delete();
		}

		return false;
	}

	private static boolean isInside(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// Adding the separator stops a sibling such as "/s/Data2/x" from matching base "/s/Data".
		// It also makes the base directory itself fail the check.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DeleteImageCmd();

	}

	public String getCmd() {
		return "DeleteImage";
	}
}
