/*
 * Inserts an empty column of a given width into a design grid panel at a given index, and removes
 * it again on undo. undoCmd deletes the column together with its minimum-width entry. It then
 * corrects each component's location in both its CellLocation and its MetaComponent, so the layout
 * and the stored metadata stay in agreement.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * GridLayoutPanel新建一列
 */
public class GridLayoutPanelNewColumnCmd implements ICmd{
	private DesignGridLayoutPanel2 panel = null;
	private int columnIndex = -1;
	private int width = 0;
	
	/**
	 *  构造函数
	 * @param panel GridLayoutPanel
	 * @param columnIndex 准备添加一列的下标
	 * @param width 列宽值
	 */
	public GridLayoutPanelNewColumnCmd(DesignGridLayoutPanel2 panel, int columnIndex, int width){
		this.panel = panel;
		this.columnIndex = columnIndex;
		this.width =  width;
	}
	
	@Override
	public boolean doCmd() {
		panel.insertEmptyColumn(columnIndex, new DefSize(0,width));
		return true;
	}

	@Override
	public void undoCmd() {
		panel.removeColumn(columnIndex);
		panel.getColumnMinDefs().remove(columnIndex);
		
		//影响了哪些组件
		for(int i = 0; i < panel.getComponentCount(); i++){
			BaseDesignComponent2 component = panel.getComponent(i);
			CellLocation location = (CellLocation) component.getLocation();
			int x = location.getX();
			int xspan = location.getXSpan();
			MetaComponent entry = (MetaComponent) component.getMetaObject();
			// Components to the right of the removed column move one column left, and those
			// spanning it lose one span. For example, removing column 2 turns x=3 into x=2, and
			// x=1 span 3 into span 2. Components wholly to the left are left alone.
			if (columnIndex < x) {
				// 如果插入的列在某个组件的左侧，直接调整其x值
				location.setX(x - 1);
				entry.setX(x - 1);
			}else if (x <= columnIndex && columnIndex < (x + xspan)) {
				// 如果插入的列在某个组件的范围内，调整其xspan
				location.setXSpan(xspan - 1);
				entry.setXSpan(xspan - 1);
			}
		}
		panel.requestLayout();
	}

}
