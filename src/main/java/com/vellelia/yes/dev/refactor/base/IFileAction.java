package com.vellelia.yes.dev.refactor.base;

import java.io.File;

/**
 * Base for per-file work done while a directory tree is walked; each accepted file is passed to
 * doAction once.
 */
public abstract class IFileAction {


	public IFileAction() {
	}
	
	/**
	 * 对文件进行处理
	 * @param f 被处理的文件
	 */
	abstract public void doAction(File f);
}
