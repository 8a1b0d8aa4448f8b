/*
 * Receives property pane callbacks for the check rule grid and copies a changed Content value into
 * the selected row's MetaUICheckRule. When no row is selected or a different property changed,
 * nothing happens. A real change is followed by an EmptyCmd run through DoCmd with the aspect's
 * editor.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaUICheckRule;

final class CheckRuleContentListener implements IPaneValueChange {
	private UICheckRuleDesignAspect aspect;

	CheckRuleContentListener(UICheckRuleDesignAspect aspect) {
		this.aspect = aspect;
	}

	public final void callBack(String optPropertyName, Object newValue) {
		EnGridRow newRow = this.aspect.checkRuleGrid.getSelectionModel().getSelectionRow();
		if (newRow == null) {
			return;
		}
		if (optPropertyName.equals("Content")) {
			MetaUICheckRule checkRule = (MetaUICheckRule) newRow.getUserData();
			String content = TypeConvertor.toString(newValue);
			// If the content is equal, no command is issued, so setting the same text again
			// produces no command.
			if (!checkRule.getContent().equals(content)) {
				checkRule.setContent(content);
				DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
			}
		}
	}
}
