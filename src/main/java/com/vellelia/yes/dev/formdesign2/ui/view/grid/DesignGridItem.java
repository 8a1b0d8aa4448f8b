/*
 * Wraps a design grid as a component in the form designer's layout tree. The constructor creates a
 * DesignGridItemModel and an impl_DesignGridItem control bound to it, and toNode hands that
 * control to the scene. Size queries, visibility and selection marks pass straight through to the
 * control. The child-component, color, alignment, focus and drag-target methods do nothing or
 * return null or 0, so this item never holds child components.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.impl_DesignGridItem;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemModel;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.Node;

public class DesignGridItem extends BaseLayoutComponent
{
	/**
	 * The JavaFX node that draws this item; it is built in the constructor from the same model
	 * that getModel returns.
	 */
	private impl_DesignGridItem impl = null;

	private DesignGridItemModel model = null;

	public DesignGridItem(ILayoutComponentSite site)
	{
		super(site);
		// The model has to exist before the control is constructed, because impl_DesignGridItem
		// keeps the reference passed to it and both objects must share one model.
		model = new DesignGridItemModel();
		impl = new impl_DesignGridItem(this, model);
	}

	public DesignGridItemModel getModel()
	{ return model; }

	public Node toNode()
	{ return impl; }

	public double computePrefHeight(double width)
	{ return impl.prefHeight(width); }

	public double computePrefWidth(double height)
	{ return impl.prefWidth(height); }

	public void markSelect(boolean selected, boolean focused)
	{
		// The flags are stored on the base class and also forwarded, so the component and the
		// control report the same selection.
		this.selected = selected;
		this.focused = focused;
		impl.markSelect(selected, focused);
	}

	public void clearDragTargetMark()
	{}

	@Override
	public void setVisible(boolean value)
	{ impl.setVisible(value); }

	@Override
	public boolean isVisible()
	{ return impl.isVisible(); }

	public void requestFocus()
	{}

	/**
	 * Fixed type code, identical for every grid item.
	 */
	public int getComponentType()
	{ return 217; }

	public PropertyList getPropertyList()
	{ return null; }

	public Pos getAlignment()
	{ return null; }

	public void addComponent(int index, BaseLayoutComponent item)
	{
		// Nothing
	}

	public void removeComponent(int index)
	{
		// Nothing
	}

	public void removeComponent(BaseLayoutComponent item)
	{
		// Nothing
	}

	/**
	 * Returns 0 for any argument, because no children are kept.
	 */
	public int indexOf(BaseLayoutComponent item)
	{
		// Nothing
		return 0;
	}

	public DragDropTarget hitTestDragTarget(double x, double y, boolean recursive)
	{ return null; }

	public ArrayList<BaseLayoutComponent> getComponents()
	{ return null; }

	public boolean isPanel()
	{ return false; }

	public void setForeColor(String value)
	{}

	public void setBackColor(String value)
	{}

	public void setAlignment(Pos value)
	{}

	public void clear()
	{}

	public void requestLayout()
	{}
	
}
