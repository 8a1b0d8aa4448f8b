/*
 * Undoable command that inserts an empty row into a column layout and keeps the row number stored
 * in each component's ColumnPos in step with the row's real position. undoCmd removes the row and
 * reverses the shift.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.columnlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnPos;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignColumnLayout;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

public class ColumnLayoutNewRowCmd implements ICmd {

	private BaseLayoutComponent source = null;
	private int rowIndex;
	private double height;

	public ColumnLayoutNewRowCmd(BaseLayoutComponent source, int rowIndex, double height) {
		this.source = source;
		this.rowIndex = rowIndex;
		this.height = height;
	}

	@Override
	public boolean doCmd() {
		DesignColumnLayout layout = (DesignColumnLayout) source;
		// The height is truncated to an int, e.g. 30.7 becomes 30.
		layout.insertEmptyRow(rowIndex, new DefSize(0, (int) height));
		
		// 插入行之后的控件行号后移
		if (rowIndex != -1) {
			for (int i = rowIndex; i < layout.getRowCount(); i++) {
				ArrayList<BaseLayoutComponent> rowComponents = layout.getRowComponent(i);
				for (int n = 0; n < rowComponents.size(); n++) {
					BaseLayoutComponent component = rowComponents.get(n);
					ColumnPos linkPos = (ColumnPos) component.getLocation();
					linkPos.setRowIndex(linkPos.getRowIndex() + 1);
				}
			}
		}
		
		return true;
	}

	@Override
	public void undoCmd() {
		DesignColumnLayout layout = (DesignColumnLayout) source;
		layout.removeRow(rowIndex);// 删除本次新添加的行
		
		if (rowIndex != -1) {
			for (int i = rowIndex; i < layout.getRowCount(); i++) {
				ArrayList<BaseLayoutComponent> rowComponents = layout.getRowComponent(i);
				for (int n = 0; n < rowComponents.size(); n++) {
					BaseLayoutComponent component = rowComponents.get(n);
					ColumnPos linkPos = (ColumnPos) component.getLocation();
					linkPos.setRowIndex(linkPos.getRowIndex() - 1);
				}
			}
		}
	}

}
