/*
 * Reacts to any property-pane edit on the parameter table by passing an EmptyCmd to DoCmd.doCmd
 * with the aspect's editor and the aspect; the attribute code and value are not read.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;

/**
 * 参数表属性面板改变监听器
 * 
 */
final class ParaTablePaneValueChange implements IPaneValueChange {
	
	private ParaTableDesignAspect aspect;

	ParaTablePaneValueChange(ParaTableDesignAspect aspect) {
		this.aspect = aspect;
	}

	public final void callBack(String attrCode, Object value) {
		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}
}
