/*
 * Mouse state used while a row border is dragged. mousePressed must run first: it picks the row to
 * resize from the resize context, the row above for Resize_Before, and records the starting mouse
 * y and that row's height. Each drag sets the row height to the old height plus the mouse movement
 * and tells the grid which row changed; release switches back to the normal state.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.rh;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.impl_DesignGridItem;

import javafx.scene.input.MouseEvent;

public class irhResizeState implements IDesignState
{
	/**
	 * 所属的RowHeader
	 */
	private DesignGridItemRowHeader rowHeader = null;

	/**
	 * 需要调整大小的索引
	 */
	private int adjustIndex = -1;

	/**
	 * 行的大小调整模式
	 */
	private int action = -1;

	/**
	 * 当前行的旧高度
	 */
	private int oldHeight = -1;

	/**
	 * 当前鼠标的Y物理坐标
	 */
	private int oldMouseY = -1;

	private int newHeight = -1;

	/**
	 * 创建实例
	 * 
	 * @param rowHeader
	 */
	public irhResizeState(DesignGridItemRowHeader rowHeader)
	{
		this.rowHeader = rowHeader;
	}

	public void mousePressed(MouseEvent event, Object context)
	{
		irhResizeContext resizeContext = (irhResizeContext) context;
		action = resizeContext.getAction();
		if (action == DesignGridItemRowHeader.Resize_Before)
		{
			// Dragging the top edge of row 3 resizes row 2, whose bottom that edge is.
			adjustIndex = resizeContext.getIndex() - 1;
		} 
		else
		{
			adjustIndex = resizeContext.getIndex();
		}

		// 记录鼠标位置和老的行高
		this.oldMouseY = (int) event.getY();
		this.oldHeight = rowHeader.getGrid().getModel()
				.getRow(adjustIndex).getHeight();
	}

	public void mouseReleased(MouseEvent event, Object context)
	{
		rowHeader.setCurrentState(rowHeader.getNormalState()).mouseReleased(event, context);
		adjustIndex = -1;
	}

	public void mouseDragged(MouseEvent event, Object context)
	{
		// 得到新的行高
		int newMouseY = (int) event.getY();
		int deltaY = newMouseY - oldMouseY;
		newHeight = oldHeight + deltaY;
		// Clamped at zero, e.g. old height 20 dragged up 30 pixels gives -10, which is stored as
		// 0.
		if (newHeight < 0)
		{
			newHeight = 0;
		}

		// 设置行高
		impl_DesignGridItem grid = rowHeader.getGrid();
		grid.getModel().setRowHeight(adjustIndex, newHeight);
		grid.fireRowHeightChanged(adjustIndex);
	}

}
