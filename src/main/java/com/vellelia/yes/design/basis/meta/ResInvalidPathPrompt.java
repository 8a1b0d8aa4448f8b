/*
 * Shows a prompt dialog saying a solution path is invalid, using the localized InvalidSolutionPath
 * text with the path filled in; as a Runnable it can be passed to whatever runs it.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;

final class ResInvalidPathPrompt implements Runnable{
	public void run() {
		String info = StringTable.getString(null, "", "InvalidSolutionPath");
		info = SimpleStringFormat.format(info, new Object[]{this.path});
		DialogUtil.showPromptDialog(info);
	}
	
	ResInvalidPathPrompt(ResMetaFactory factory, String path){
		this.factory = factory;
		this.path = path;
	}

	private ResMetaFactory factory = null;
	private String path = null;
}
