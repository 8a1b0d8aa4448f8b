/*
 * Turns an image path, given relative to the attachment data directory of the form named by
 * formKey, into a File and returns it. The file is not opened, and the code does not check that it
 * exists. dealArguments must set path and formKey first. A path whose canonical form lies outside
 * that directory raises IllegalArgumentException.
 */
package com.vellelia.yes.mid.mobile.web.cmd.imge;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.mobile.web.cmd.attachment.AttachmentUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.io.IOException;

public class DownloadImageCmd extends DefaultServiceCmd {

	private String formKey = "";
	
	private String path = "";	
	
	public DownloadImageCmd() {
		
	}

	public DownloadImageCmd(String formKey, String path) {
		this.formKey = formKey;
		this.path = path;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.path = TypeConvertor.toString(arguments.get("path"));
		this.formKey = TypeConvertor.toString(arguments.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		String dataPath = AttachmentUtil.getAttachDataPath(formKey);
		// Backslashes become forward slashes, so a client path like "a\b.png" resolves as the
		// nested name "a/b.png".
		String filePath = dataPath + "/" + this.path.replace("\\", "/");
		File file = new File(filePath);
		if (!isInside(new File(dataPath), file)) {
			throw new IllegalArgumentException("Invalid path: " + this.path);
		}
		return file;
	}

	private static boolean isInside(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// With the separator in the prefix, target "/x/data2/f" fails for base "/x/data", and the
		// base directory itself fails too.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DownloadImageCmd();
		
	}

	public String getCmd() {
		return "DownloadImage";
	}
}
