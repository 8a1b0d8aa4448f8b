/*
 * Idle mouse state of the row header. A press hides any open context menu and selects the grid
 * component; if the primary button is down on a row border, the press goes on to the resize state
 * with a resize context naming the row and the edge. A secondary-button press then asks the layout
 * listener to open a context menu at the screen position. Release and drag do nothing here.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.rh;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.impl_DesignGridItem;

import javafx.scene.input.MouseEvent;

public class irhNormalState implements IDesignState
{
	/**
	 * 所属的RowHeader
	 */
	private DesignGridItemRowHeader rowHeader = null;

	/**
	 * 创建实例
	 * 
	 * @param rowHeader
	 */
	public irhNormalState(DesignGridItemRowHeader rowHeader)
	{
		this.rowHeader = rowHeader;

	}

	public void mousePressed(MouseEvent event, Object context)
	{
		@SuppressWarnings("unused")
		int x = (int) event.getX();
		int y = (int) event.getY();
		// hitTest takes header coordinates and adds the grid's scroll itself.
		int rowIndex = rowHeader.hitTest(y);	//得到行号
		
		impl_DesignGridItem grid = rowHeader.getGrid();
		BaseLayoutComponent comp = grid.getComponent();
		IDesignLayoutListener layoutListener = comp.getSite().getListener();
		layoutListener.hideContextMenu();
		grid.selectComponent();
		
		if (rowIndex != -1)
		{
			// 在可以确定的点下进行了鼠标动作，进行相应的处理
			int mouseAction = rowHeader.getMouseAction(y, rowIndex);
			switch (mouseAction)
			{
				case DesignGridItemRowHeader.Resize_Before:
				case DesignGridItemRowHeader.Resize:
					if (event.isPrimaryButtonDown())
					{
						irhResizeContext resizeContext = new irhResizeContext(
								rowIndex, mouseAction);
						// The state switch happens before the press is forwarded, so the drag and
						// release events that follow reach the resize state.
						rowHeader.setCurrentState(rowHeader.getResizeState())
								.mousePressed(event, resizeContext);
					}
					break;
			}
		} 
		
		if (event.isSecondaryButtonDown())
		{
			@SuppressWarnings("rawtypes")
			GridOptContext ctx = new GridOptContext(1, rowIndex, -1, null);
			layoutListener.fireContextMenu(comp, ctx, event.getScreenX(), event.getScreenY());
		}
	}

	public void mouseReleased(MouseEvent event, Object context)
	{
	}

	public void mouseDragged(MouseEvent event, Object context)
	{

	}

}
