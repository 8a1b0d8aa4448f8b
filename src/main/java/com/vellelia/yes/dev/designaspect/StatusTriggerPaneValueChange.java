/*
 * Applies a property-pane edit to the trigger of the grid's selected row. Only the "Content" id is
 * handled, and the command runs through the aspect's editor only when the text really changes, so
 * submitting the same text again records nothing.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaStatusTrigger;

final class StatusTriggerPaneValueChange implements IPaneValueChange {
	private StatusTriggerAspect aspect;

	StatusTriggerPaneValueChange(StatusTriggerAspect aspect) {
		this.aspect = aspect;
	}

	public void callBack(String id, Object value) {
		EnGridRow row = this.aspect.statusGrid.getSelectionModel()
				.getSelectionRow();

		// With no row selected there is no trigger to update, so the edit is dropped.
		if (row == null) {
			return;
		}

		if (id.equals("Content")) {
			MetaStatusTrigger st = (MetaStatusTrigger) row.getUserData();
			String content = TypeConvertor.toString(value);
			if (!st.getContent().equals(content)) {
				st.setContent(content);
				DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
			}
		}
	}
}
