/*
 * Creates one header cell per grid column, in column order, and registers the header control as an
 * attribute observer on each column model. It then lays the cells out from each column's left,
 * width and height, shifted by the grid's horizontal scroll.
 */
package com.vellelia.yes.design.template.base.grid.columnheader.skin;

import com.vellelia.yes.design.template.base.grid.columnheader.behavior.chViewBehavior;
import com.vellelia.yes.design.template.base.grid.columnheader.chCellView;
import com.vellelia.yes.design.template.base.grid.columnheader.chView;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.util.ColumnIDUtil;
import com.sun.javafx.scene.control.skin.LabeledSkinBase;

import javafx.collections.ObservableList;
import javafx.scene.Node;

/**
 * 显示表格列标题的区域，主要负责创建、摆放，并维护子表格列标题组件实例列表，子组件的实例由该组件保持引用关系。
 */
public class chViewSkin extends LabeledSkinBase<chView, chViewBehavior> {
	private chView view = null;

	public chViewSkin(chView headerView) {
		super(headerView, new chViewBehavior(headerView, null));
		
		view = headerView;
		getChildren().clear();
		
		AbstractGridModel gridModel = headerView.getGrid().getModel();
		int columnCount = gridModel.getColumnCount();
		for (int j = 0; j < columnCount; j++) {
			AbstractGridColumnModel columnModel = gridModel.getColumnAt(j);
			
			columnModel.addAttrObserver(view);
			
			chCellView cell = new chCellView(columnModel);
			getChildren().add(cell);
		}
	}

	@Override
	protected void layoutChildren(double x, double y, double width, double height) {
		super.layoutChildren(x, y, width, height);
		ObservableList<Node> children = getChildren();
		int size = children.size();
		for (int j = 0; j < size; j++) {
			// Every child must be a chCellView or this cast fails.
			chCellView cell = (chCellView) children.get(j);
			AbstractGridColumnModel columnModel = cell.getColumnModel();
			double d = columnModel.getHeight();
			double xScrollPos = this.view.getGrid().getXScrollPos();
			// E.g. left 100, width 80 and scroll 30 put the cell at x 70, 81 wide; the height is
			// likewise one pixel over the model height.
			cell.resizeRelocate(columnModel.getLeft() - xScrollPos, 0.0,
					columnModel.getWidth() + 1, d + 1);
			cell.setVisible(true);
			// The label is derived from the child's index, so children must stay in column order.
			cell.setText(ColumnIDUtil.toColumnID(j));
		}
	}
}
