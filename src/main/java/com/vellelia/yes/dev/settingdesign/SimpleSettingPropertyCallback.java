/*
 * Serves as the property pane's change callback: when any property changes while a tag row is
 * selected in simpleSettingTagGrid, issues an EmptyCmd through DoCmd for the aspect's editor. With
 * no selected row it returns at once, and key and newValue are never read.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;

final class SimpleSettingPropertyCallback implements IPaneValueChange {
	private SimpleSettingDesignAspect aspect;
	
	SimpleSettingPropertyCallback(SimpleSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void callBack(String key, Object newValue) {
		EnGridRow gridRow = aspect.simpleSettingTagGrid.getSelectionModel().getSelectionRow();
		if (gridRow == null) {
			return;
		}
		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}
}
