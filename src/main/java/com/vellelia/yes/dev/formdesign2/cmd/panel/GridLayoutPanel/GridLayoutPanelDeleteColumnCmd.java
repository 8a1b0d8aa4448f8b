/*
 * Deletes one column from a design grid panel as an undoable command and puts it back on undo.
 * doCmd saves the column's size and a snapshot of the component list, removes the column, then
 * walks the remaining components and either shifts each one left or shrinks its span. It records
 * the list position of each changed component in one of two index lists. undoCmd reinserts the
 * saved size at the same index and reverses each recorded change by one step.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.entrydesign.EntryItem;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GridLayoutPanelDeleteColumnCmd implements ICmd{
	private DesignGridLayoutPanel2 source = null;
	private int columnIndex = -1;
	
	/**
	 * The snapshot and both index lists are cleared at the start of every doCmd, so a redo records
	 * fresh positions instead of appending to the previous run's.
	 */
	private ArrayList<BaseDesignComponent2> oldComponentlist = new ArrayList<BaseDesignComponent2>();
	private ArrayList<Integer> xSpanIndexs = new ArrayList<Integer>();
	private ArrayList<Integer> xIndexs = new ArrayList<Integer>();
	
	private DefSize columnWidth = null;
	
	private HashMap<String, EntryItem> buddyRerationMap = new HashMap<String, EntryItem>();
	
	public GridLayoutPanelDeleteColumnCmd(DesignGridLayoutPanel2 source, int columnIndex){
		this.source = source;
		this.columnIndex = columnIndex;
	}

	@Override
	public boolean doCmd() {
		this.columnWidth = this.source.getColumn(this.columnIndex);
		
		oldComponentlist.clear();
		xSpanIndexs.clear();
		xIndexs.clear();
		oldComponentlist.addAll(source.getComponents());
		this.source.removeColumn(this.columnIndex);
		
		int index = 0;
		for (BaseDesignComponent2 component : source.getComponents()) {
			CellLocation location = (CellLocation) component.getLocation();
			int x = location.getX();
			int xSpan = location.getXSpan();
			
			// When column 0 is deleted, a component starting there with a span above 1 loses one
			// span, and one with span 1 keeps its location. Everything to the right moves one
			// column left.
			if(columnIndex == 0){
				//删掉的是第一列
				if (x == columnIndex) {
					if(xSpan > 1){
						location.setXSpan(xSpan - 1);
						xSpanIndexs.add(index);	
					}
				}
				if (columnIndex < x) {
					location.setX(x - 1);
					xIndexs.add(index);
				}
			}else{
				// Example, deleting column 2: x=2 span 1 moves to x=1; x=1 span 3 (columns 1 to 3)
				// keeps x and drops to span 2; x=2 span 2 also drops to span 2-1=1; x=4 moves to
				// x=3; x=0 span 1 is untouched.
				if (x == columnIndex && xSpan == 1) {
					location.setX(x - 1);
					xIndexs.add(index);
				} else if (x <= columnIndex && columnIndex < (x + xSpan)) {
					location.setXSpan(xSpan - 1);
					xSpanIndexs.add(index);
				} else if (columnIndex < x) {
					location.setX(x - 1);
					xIndexs.add(index);
				}
			}
			
			index++;
		}

		this.source.requestLayout();
		return true;
	}

	@Override
	public void undoCmd() {
		// The saved width goes back at the original index before the locations are widened or
		// shifted back.
		this.source.addColumn(columnIndex, columnWidth);
		
		for (Map.Entry<String, EntryItem> e : buddyRerationMap.entrySet()) {
			String key = e.getKey();
			EntryItem value = e.getValue();
			BaseDesignComponent2 component = null;
			
			MetaComponent entry = (MetaComponent) component.getMetaObject();
			component.setBuddy(null);
			entry.setBuddyKey(key);
		}
		
		// Each index sits in only one of the two lists, because the branches in doCmd exclude each
		// other, so running the span loop before the position loop does not change the result.
		for (int i = 0; i < xSpanIndexs.size(); i++) {
			int index = xSpanIndexs.get(i);
			CellLocation cl = (CellLocation) oldComponentlist.get(index).getLocation();
			int xspan = cl.getXSpan();
			cl.setXSpan(xspan + 1);
		}
		
		for (int i = 0; i < xIndexs.size(); i++) {
			int index = xIndexs.get(i);
			CellLocation cl = (CellLocation) oldComponentlist.get(index).getLocation();
			int x = cl.getX();
			cl.setX(x + 1);
		}

		this.source.requestLayout();
	}

}
