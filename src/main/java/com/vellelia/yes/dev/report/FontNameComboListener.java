/*
 * Passes a newly selected font name to the aspect, together with a FontNameCmdFactory. If the font
 * size combo is blank, it is filled with "12".
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class FontNameComboListener implements ChangeListener<ComboItem> {

	private ReportBodyAspect aspect;

	FontNameComboListener(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue ov, ComboItem oldSelect, ComboItem newSelect) {
		if (this.aspect.enableEvent) {
			ComboItem select = newSelect;
			if (select != null) {
				final String fontName = select.getValue().toString();
				this.aspect.doSelectionCmd(new FontNameCmdFactory(this), fontName);
			}
			// This check runs whenever enableEvent is set, even when the new item is null and no
			// font command was issued.
			if (StringUtil.isBlankOrNull(this.aspect.fontSizeComboBox.getValueEx())) {
				this.aspect.fontSizeComboBox.setValueEx("12");
			}
		}
	}
}
