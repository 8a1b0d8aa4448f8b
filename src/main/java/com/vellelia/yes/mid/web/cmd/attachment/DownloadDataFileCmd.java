package com.vellelia.yes.mid.web.cmd.attachment;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLDecoder;

/**
 * Finds a data file of the solution (argument "path", relative to the solution folder, as the
 * clients ask for it, URL-encoded or not): answers the File. A path leading out of the solution
 * folder, or to no file, is refused.
 */
public class DownloadDataFileCmd extends DefaultServiceCmd {

	private String path = "";

	public DownloadDataFileCmd() {
	}

	public DownloadDataFileCmd(String path) {
		this.path = path;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		// The path is decoded once as UTF-8, so a literal '+' in an unencoded path becomes a
		// space.
		this.path = URLDecoder.decode(TypeConvertor.toString(args.get("path")), "UTF-8");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Both folders are made canonical before the prefix test, so ".." segments and symbolic
		// links are resolved first.
		File solution = new File(CoreSetting.getInstance().getSolutionPath()).getCanonicalFile();
		File file = new File(solution, path).getCanonicalFile();
		// Path.startsWith compares whole name elements, so a sibling folder whose name merely
		// begins with the solution folder's name does not count as inside it.
		if (!file.toPath().startsWith(solution.toPath()) || !file.isFile()) {
			throw new FileNotFoundException(path);
		}
		return file;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DownloadDataFileCmd();
	}

	@Override
	public String getCmd() {
		return "DownloadDataFile";
	}
}
