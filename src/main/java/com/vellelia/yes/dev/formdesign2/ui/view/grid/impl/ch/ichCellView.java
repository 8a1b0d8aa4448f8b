/*
 * A label in the column header bound to one DesignGridItemColumn. It keeps child views and a
 * parent link that mirror the column tree. Selection is shown by adding or removing a style class.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.ch;

import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemColumn;

import java.util.ArrayList;

import javafx.scene.control.Label;

public class ichCellView extends Label
{
	/**
	 * Created on the first add, so a leaf cell keeps null here. hasChild and size treat null as
	 * empty, but get on such a cell throws NullPointerException.
	 */
	private ArrayList<ichCellView> cellArray = null;
	
	// Parent view
	private ichCellView parent = null;
	
	// Column
	private DesignGridItemColumn column = null;
	private boolean isTop = false;
	
	private boolean selected = false;
	
	public ichCellView(DesignGridItemColumn column, boolean isTop)
	{
		super();
		this.column = column;
		this.isTop = isTop;
		
		this.getStyleClass().add("design-grid2-column-header-cell");
	}
	
	public DesignGridItemColumn getColumn()
	{ return column; }
	
	public void add(int index, ichCellView view)
	{
		if (cellArray == null)
			cellArray = new ArrayList<ichCellView>();
		
		// -1 appends; any other index inserts at that position and must be between 0 and size().
		if (index == -1)
			cellArray.add(view);
		else
			cellArray.add(index, view);
	}
	
	public boolean hasChild()
	{
		if (cellArray != null && !cellArray.isEmpty())
			return true;
		
		return false;
	}
	
	public ichCellView get(int index)
	{ return cellArray.get(index); }
	
	public int size()
	{
		if (cellArray != null) 
			return cellArray.size();
		
		return 0;
	}
	
	public void setTop(boolean value)
	{ isTop = value; }
	
	public boolean isTop()
	{ return isTop; }
	
	public void setParentView(ichCellView value)
	{ parent = value; }
	
	public ichCellView getParentView()
	{ return parent; }
	
	public void select()
	{
		// The flag stops the style class from being added twice, since a style class list can hold
		// duplicates.
		if (!selected)
		{
			selected = true;
			this.getStyleClass().add("design-grid2-ch-cell-select");
		}
	}
	
	public void unselect()
	{
		if (selected)
		{
			selected = false;
			this.getStyleClass().remove("design-grid2-ch-cell-select");	
		}
	}
	
}
