/*
 * Undoable command that switches a design transition's line type, keeps the previous type for
 * undo, and re-lays out the transition's UI after each change.
 */
package com.vellelia.yes.dev.bpm.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;

public class ChangeLineStyleCmd implements ICmd {
	private DesignTransition transition = null;// 当前转移
	private int lineStyle = 0;// 要修改成的转移样式
	private int oldLineStyle = 0;// 转移修改前样式

	public ChangeLineStyleCmd(DesignTransition transition, int lineStyle) {
		this.transition = transition;
		this.lineStyle = lineStyle;
	}

	@Override
	public boolean doCmd() {
		// Read at execution rather than construction, so undo restores the type in effect when the
		// command actually ran.
		oldLineStyle = transition.getLineType();
		transition.setLineType(lineStyle);
		transition.getNodeUI().layouts();
		return true;
	}

	@Override
	public void undoCmd() {
		transition.setLineType(oldLineStyle);
		transition.getNodeUI().layouts();
	}
}
