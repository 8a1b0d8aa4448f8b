/*
 * Applies property-pane edits to the macro grid's selected row, handling only the "Content" key.
 * The value, converted to a string, is written into that row's MetaMacro, and an EmptyCmd runs
 * through DoCmd with the aspect's editor. With no selected row, the callback does nothing.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaMacro;

final class MacroPropertyValueChange implements IPaneValueChange {
	private MacroDesignAspect aspect;

	MacroPropertyValueChange(MacroDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public void callBack(String key, Object value) {
		EnGridRow row = this.aspect.macroGrid.getSelectionModel().getSelectionRow();
		if (row == null) {
			return;
		}
		
		if(key.equals("Content")){
			MetaMacro t = (MetaMacro) row.getUserData(); // 获取这一行的实例
			String v = TypeConvertor.toString(value);
			// Comparing first means that setting the same content again runs no command.
			if(!t.getContent().equals(v)){  // 不相等才改变
				t.setContent(v);
				DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
			}
		}
	}
}
