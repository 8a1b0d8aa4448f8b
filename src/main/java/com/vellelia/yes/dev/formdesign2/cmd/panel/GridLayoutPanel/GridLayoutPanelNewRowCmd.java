/*
 * Inserts an empty row of a given height into a design grid panel at a given index, and removes it
 * again on undo. undoCmd deletes the row, then corrects each component's location in both its
 * CellLocation and its MetaComponent, so the layout and the stored metadata stay in agreement.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * GridLayoutPanel新建一行
 */
public class GridLayoutPanelNewRowCmd implements ICmd{
	private DesignGridLayoutPanel2 panel = null;
	private int rowIndex = -1;
	private int height = 0;
	
	/**
	 *  构造函数
	 * @param panel GridLayoutPanel
	 * @param rowIndex 准备添加一行的下标
	 * @param height 行高值
	 */
	public GridLayoutPanelNewRowCmd(DesignGridLayoutPanel2 panel, int rowIndex, int height){
		this.panel = panel;
		this.rowIndex = rowIndex;
		this.height =  height;
	}
	@Override
	public boolean doCmd() {
		panel.insertEmptyRow(rowIndex, new DefSize(0,height));
		return true;
	}

	@Override
	public void undoCmd() {
		panel.removeRow(rowIndex);
		
		//影响了哪些组件
		for(int i = 0; i < panel.getComponentCount(); i++){
			BaseDesignComponent2 component = panel.getComponent(i);
			CellLocation location = (CellLocation) component.getLocation();
			int y = location.getY();
			int yspan = location.getYSpan();
			MetaComponent entry = (MetaComponent) component.getMetaObject();
			// Components below the removed row move up one row, and those spanning it lose one
			// span. For example, removing row 1 turns y=4 into y=3, and y=0 span 2 into span 1.
			// Components wholly above are untouched.
			if (rowIndex < y) {
				// 如果插入的行在某个组件的上方，直接调整其y值
				location.setY(y - 1);
				entry.setY(y - 1);
			}else if (y <= rowIndex && rowIndex < (y + yspan)) {
				//如果插入的行在某个组件的范围内，调整其yspan
				location.setYSpan(yspan - 1);
				entry.setYSpan(yspan - 1);
			}
		}
		panel.requestLayout();
	}
}
