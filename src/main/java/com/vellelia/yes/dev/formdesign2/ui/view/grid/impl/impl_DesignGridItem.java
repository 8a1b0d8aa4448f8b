/*
 * The JavaFX control behind the design grid. It holds the shared DesignGridItemModel, the
 * horizontal and vertical scroll offsets used by the header and content, and links to the column
 * header, row header and content, which are given to it through setters. The fire methods tell
 * those parts to lay out again after a scroll or size change, and the preferred size is summed
 * from the model's columns and rows. Selection marks are stored and forwarded to the skin once it
 * exists.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.ch.DesignGridItemColumnHeader;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.gc.DesignGridItemContent;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemModel;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.rh.DesignGridItemRowHeader;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.skin.DesignGridItemSkin;

import javafx.scene.control.Control;
import javafx.scene.control.Skin;

public class impl_DesignGridItem extends Control
{
	private DesignGridItemModel model = null;

	private DesignGridItemColumnHeader columnHeader = null;
	private DesignGridItemRowHeader rowHeader = null;
	private DesignGridItemContent content = null;

	/**
	 * Offsets in pixels; the column header subtracts xScrollPos when placing cells and adds it
	 * when hit-testing. Setting the value does not lay anything out again, so
	 * fireXScrollPosChanged must follow.
	 */
	private int xScrollPos = 0;
	private int yScrollPos = 0;

	private BaseLayoutComponent component = null;

	private DesignGridItemSkin skin = null;

	private boolean markSelected = false;
	private boolean markFocused = false;

	public impl_DesignGridItem(BaseLayoutComponent container, DesignGridItemModel model)
	{
		super();
		this.component = container;
		this.model = model;
	}

	public DesignGridItemModel getModel()
	{ return model; }

	public BaseLayoutComponent getComponent()
	{ return component; }

	@Override
	protected Skin<?> createDefaultSkin()
	{
		// The skin is kept so markSelect can reach it; it stays null until JavaFX asks the control
		// for its default skin.
		skin = new DesignGridItemSkin(component, this);
		return skin;
	}

	public void setXScrollPos(int value)
	{ xScrollPos = value; }

	public int getXScrollPos()
	{ return xScrollPos; }

	public void setYScrollPos(int value)
	{ yScrollPos = value; }

	public int getYScrollPos()
	{ return yScrollPos; }

	public void setColumnHeader(DesignGridItemColumnHeader value)
	{ columnHeader = value; }

	public DesignGridItemColumnHeader getColumnHeader()
	{ return columnHeader; }

	public void setRowHeader(DesignGridItemRowHeader value)
	{ rowHeader = value; }

	public DesignGridItemRowHeader getRowHeader()
	{ return rowHeader; }

	public void setContent(DesignGridItemContent value)
	{ content = value; }

	public DesignGridItemContent getContent()
	{ return content; }

	public void fireXScrollPosChanged()
	{
		// content and columnHeader must already be set through their setters, or these calls throw
		// NullPointerException.
		content.doLayout();
		columnHeader.doLayout();
	}

	public void fireYScrollPosChanged()
	{
		content.requestLayout();
		rowHeader.requestLayout();
		columnHeader.requestLayout();
	}

	public void fireLeafColumnWidthChanged(int index)
	{
		// First update column header
		columnHeader.doLayout();
		// Then update content to relocate cell
		content.doLayout();
	}

	public void fireRowHeightChanged(int index)
	{
		// First update content to relocate row
		content.requestLayout();
		// Then update row header to relocate row cell
		rowHeader.requestLayout();
	}

	public double computePrefHeight(double width)
	{
		double result = 0;

		// Compute height from column header
		result = model.getColumnDeep() * 30;

		// Compute height from content
		int rc = model.getRowCount();
		for (int i = 0; i < rc; i++)
			result += model.getRow(i).getHeight();

		result += 50; // Scroll pane scroll bar count;

		if (result < 100)
			result = 100;

		return result;
	}

	public double computePrefWidth(double height)
	{
		double result = 0;
		// rowhead_size + scroll_bar_size
		result = 20;
		// Compute width from content include row header
		int lcc = model.getLeafColumnCount();
		for (int i = 0; i < lcc; i++)
			result += model.getLeafColumn(i).getWidth();

		// Scroll pane count
		result += 60;

		return result;
	}

	public void markSelect(boolean selected, boolean focused)
	{
		markSelected = selected;
		markFocused = focused;
		// The flags are kept even before a skin exists and can still be read through
		// isMarkSelected and isMarkFocused.
		if (skin != null)
			skin.markSelect(selected, focused);
	}

	public boolean isMarkSelected()
	{ return markSelected; }

	public boolean isMarkFocused()
	{ return markFocused; }

	public void selectComponent()
	{
		ILayoutComponentSite site = component.getSite();

		// Selecting the grid goes through the site's selection model rather than marking the
		// control directly; the model's response is what leads back to markSelect.
		site.getSelectionModel().add(component, true);
	}

}
