/*
 * Panel with layout name "FluidTableLayout" that carries table settings: repeat count and gap, row
 * and column gaps, row height, and a TableColumnCollection created in the constructor. getWidths
 * turns the column widths into a JSONArray, in column order, for whatever serializes the panel.
 * Like the other panels it holds no value and returns null from its value getters.
 */
package com.vellelia.yes.mid.mobile.web.form.component.panel;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.table.TableColumn;
import com.vellelia.yes.mid.mobile.web.form.component.panel.table.TableColumnCollection;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import org.json.JSONArray;

public class FluidTableLayoutPanel extends BasePanel {
	/**
	 * Starts at 1, while the gaps and the row height start at 0.
	 */
	private int repeatCount = 1;
	private int repeatGap = 0;
	private int rowGap = 0;
	private int columnGap = 0;
	private int rowHeight = 0;
	
	private TableColumnCollection tableColumnCollection = null;
	
	public FluidTableLayoutPanel(IComponentSite componentSite, AbstractModelObject parent) {
		super(componentSite, parent);
		this.layout = "FluidTableLayout";
		this.tableColumnCollection = new TableColumnCollection();
	}
	
	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public int getRepeatGap() {
		return repeatGap;
	}

	public void setRepeatGap(int repeatGap) {
		this.repeatGap = repeatGap;
	}

	public int getRowGap() {
		return rowGap;
	}

	public void setRowGap(int rowGap) {
		this.rowGap = rowGap;
	}

	public int getColumnGap() {
		return columnGap;
	}

	public void setColumnGap(int columnGap) {
		this.columnGap = columnGap;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public TableColumnCollection getTableColumnCollection() {
		return tableColumnCollection;
	}

	/**
	 * Replaces the collection built in the constructor; getWidths reads whichever collection is
	 * set when it runs, so it needs a non-null one.
	 */
	public void setTableColumnCollection(TableColumnCollection tableColumnCollection) {
		this.tableColumnCollection = tableColumnCollection;
	}

	// Size type 0 is a plain number, 1 a textual size
	public JSONArray getWidths() {
		JSONArray widths = new JSONArray();
		// getColumns() is read again on each pass, so the loop follows the collection's current
		// size.
		for(int i = 0; i < tableColumnCollection.getColumns().size(); i++){
			TableColumn tableColumn = tableColumnCollection.getColumns().get(i);
			
			// Type 0 adds the numeric size and type 1 adds the size's string form. Any other type
			// adds nothing, so the array can be shorter than the column count: columns of types 0,
			// 1 and 2 give two entries, the first column's number and the second column's text.
			if(tableColumn.getWidth().getSizeType() == 0){
				widths.put(tableColumn.getWidth().getSize());
			}
			else if(tableColumn.getWidth().getSizeType() == 1)
				widths.put(tableColumn.getWidth().toString());
		}
		
		return widths;
	}
	
	public String getStringValue() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean isRequired) {
		
	}

	@Override
	public boolean isNullValue() {
		return false;
	}

	@Override
	public void requestFocus() {
	}
	
	@Override
	public Object getValue() {
		return null;
	}

	public String getTagName() {
		return "FluidTableLayoutPanel";
	}

	public int getComponentType() {
		return 12;
	}

	public IUnitBehavior createBehavior() {
		return null;
	}

	public Object getOldValue() {
		return null;
	}

}
