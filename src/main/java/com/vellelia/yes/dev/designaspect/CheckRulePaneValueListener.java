/*
 * Takes property-pane edits for the check rule on the selected grid row. Only the Content key is
 * handled: the value is copied into that row's MetaCheckRule, and an EmptyCmd is run through the
 * aspect's editor only when the text actually changed.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaCheckRule;

final class CheckRulePaneValueListener implements IPaneValueChange {

	private CheckRuleDesignAspect aspect;
	
	CheckRulePaneValueListener(final CheckRuleDesignAspect aspect) {
		this.aspect = aspect;
	}
	
	@Override
	public final void callBack(String key, Object value) {
		EnGridRow currRow = this.aspect.checkRuleGrid.getSelectionModel().getSelectionRow();
		// With no selected row the edit is dropped.
		if (currRow == null) {
			return;
		}
		
		if (key.equals("Content")) {
			MetaCheckRule process = (MetaCheckRule)currRow.getUserData();
			String str = TypeConvertor.toString(value);
			// Comparing first means re-sending the same text runs no command. getContent() is
			// called on the stored rule, so its content is expected to be non-null.
			if (process.getContent().equals(str) == false) {
				process.setContent(str);
				// This command goes through aspect.editor, whereas the grid listener uses its
				// plugin field.
				DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());				
			}
		}

	}

}
