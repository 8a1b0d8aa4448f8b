/*
 * Copies a property-pane edit of the "Content" attribute into the script held by the script grid's
 * selected row, then passes an EmptyCmd to DoCmd.doCmd. Edits of other attributes are ignored
 * here.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaBaseScript;

/**
 * 脚本属性面板改变监听器
 * 
 */
final class ScriptPaneValueChange implements IPaneValueChange {
	
	private ScriptDesignAspect aspect;

	ScriptPaneValueChange(ScriptDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void callBack(String attrCode, Object value) {
		EnGridRow row = null;
		row = this.aspect.scriptGrid.getSelectionModel().getSelectionRow();
		// Without a selected row there is no script to update.
		if(row == null) {
			return;
		}
		if(attrCode.equals("Content")) {
			MetaBaseScript script = (MetaBaseScript)row.getUserData();
			String content = TypeConvertor.toString(value);
			// Example: if the content already equals the typed text, nothing is set and no command
			// is run.
			if (!script.getContent().equals(content)) {
				script.setContent(content);
				DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
			}
		}
	}
}
