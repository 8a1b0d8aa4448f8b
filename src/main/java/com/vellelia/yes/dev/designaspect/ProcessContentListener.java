/*
 * Receives property pane callbacks for the process grid and copies a changed Content value into
 * the selected row's MetaProcess. Nothing happens when no row is selected or a different property
 * changed. A real change is followed by an EmptyCmd run through DoCmd with the aspect's editor.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaProcess;

final class ProcessContentListener implements IPaneValueChange {
	private AbstractProcessDesignAspect aspect;

	ProcessContentListener(AbstractProcessDesignAspect aspect) {
		this.aspect = aspect;
	}

	public final void callBack(String optPropertyName, Object newValue) {
		EnGridRow newRow = this.aspect.processGrid.getSelectionModel().getSelectionRow();
		if (newRow == null) {
			return;
		}
		if (optPropertyName.equals("Content")) {
			MetaProcess process = (MetaProcess) newRow.getUserData();
			String content = TypeConvertor.toString(newValue);
			// If the content is equal, the command is skipped, so an unchanged value issues no
			// command.
			if (!process.getContent().equals(content)) {
				process.setContent(content);
				DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
			}
		}
	}
}
