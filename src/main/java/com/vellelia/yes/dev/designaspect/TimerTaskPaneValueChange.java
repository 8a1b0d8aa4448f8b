/*
 * Writes a property-pane edit into the MetaTimerTask of the selected timer task grid row. Only the
 * "Content" id is handled. Content equal to the current text is ignored, so the command through
 * the aspect's editor runs only on a real change.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaTimerTask;

final class TimerTaskPaneValueChange implements IPaneValueChange {
	private TimerTaskDesignAspect timerTaskAspect;

	TimerTaskPaneValueChange(TimerTaskDesignAspect timerTaskAspect) {
		this.timerTaskAspect = timerTaskAspect;
	}

	public void callBack(String id, Object value) {
		EnGridRow row = this.timerTaskAspect.timerTaskGrid.getSelectionModel().getSelectionRow();

		// With no row selected there is nothing to update.
		if (row == null) {
			return;
		}

		if (id.equals("Content")) {
			MetaTimerTask st = (MetaTimerTask) row.getUserData();
			String content = TypeConvertor.toString(value);
			if (!st.getContent().equals(content)) {
				st.setContent(content);
				DoCmd.doCmd(this.timerTaskAspect.editor, this.timerTaskAspect, new EmptyCmd());
			}
		}
	}
}
