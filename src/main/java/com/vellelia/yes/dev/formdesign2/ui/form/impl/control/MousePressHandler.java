/*
 * Handles a mouse press on a design control's mask. It hides any open context menu, updates the
 * form's selection model, opens the in-place editor on a double click, and for a secondary-button
 * press shows the context menu at the press point.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.control;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.model.DesignFormSelectionModel2;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

final class MousePressHandler implements EventHandler<MouseEvent>
{
	private impl_DesignControl2 control = null;
	MousePressHandler(impl_DesignControl2 control)
	{
		this.control = control;
	}
	@Override
	public final void handle(MouseEvent me)
	{
		DesignFormSelectionModel2 selectionModel = control.component.getSite().getSelectionModel();
		IDesignFormListener2 listener = control.component.getSite().getListener();
		listener.hideContextMenu(); //隐藏上下文菜单
		if(me.isControlDown()) //CTRL
		{
			// A Ctrl press goes through add1 first, and the plain select below still runs if the
			// component is not yet selected.
			selectionModel.add1(control.component, true);
		}
		//双击编辑
		if(me.getClickCount()==2) 
		{
			control.processDblClick(me);
		}		

		if(!control.component.isSelected())
		{
			selectionModel.add(control.component, true); //单击选中			
		}

		if(me.isSecondaryButtonDown())
		{
			// The context menu is placed in screen coordinates, so the press point is converted
			// from the node's local space.
			Point2D location = control.component.toNode().localToScreen(me.getX(), me.getY());
			listener.fireContextMenu(control.component,null, location.getX(), location.getY()); //上下文菜单
		}
		me.consume(); //消化以后便不再传递
	}
}
