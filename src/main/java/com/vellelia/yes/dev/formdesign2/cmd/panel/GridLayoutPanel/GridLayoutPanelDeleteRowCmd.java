/*
 * Deletes one row from a design grid panel as an undoable command and restores it on undo. doCmd
 * saves the row's size and a snapshot of the component list, removes the row, then moves each
 * remaining component up or shrinks its vertical span. It records the list position of each
 * changed component in one of two index lists. undoCmd reinserts the saved size at the same index
 * and reverses each recorded change by one step.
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

public class GridLayoutPanelDeleteRowCmd implements ICmd{
	private DesignGridLayoutPanel2 source = null;
	private int rowIndex = -1;
	private ArrayList<BaseDesignComponent2> oldComponentlist = new ArrayList<BaseDesignComponent2>();
	private ArrayList<Integer> ySpanIndexs = new ArrayList<Integer>();
	private ArrayList<Integer> yIndexs = new ArrayList<Integer>();
	private DefSize rowHeight = null;
	
	private HashMap<String, EntryItem> buddyRerationMap = new HashMap<String, EntryItem>();
	
	public GridLayoutPanelDeleteRowCmd(DesignGridLayoutPanel2 source,int rowIndex){
		this.source = source;
		this.rowIndex = rowIndex;
	}
	@Override
	public boolean doCmd() {
		//记录原缓存信息
		this.rowHeight = this.source.getRow(this.rowIndex);
		
		// Cleared on every run, so a redo does not stack its indexes on top of the previous run's.
		oldComponentlist.clear();
		ySpanIndexs.clear();
		yIndexs.clear();
		oldComponentlist.addAll(source.getComponents());
		
		this.source.removeRow(this.rowIndex);
		
		int index = 0;
		for (BaseDesignComponent2 component : source.getComponents()) {
			CellLocation location = (CellLocation) component.getLocation();
			int y = location.getY();
			int ySpan = location.getYSpan();
			
			// When row 0 is deleted, a component starting there with a span above 1 loses one
			// span, and one with span 1 keeps its location. Every component below moves up one
			// row.
			if(rowIndex == 0){
				//删掉的是第一行
				if (y == rowIndex) {
					if(ySpan > 1){
						location.setYSpan(ySpan - 1);
						ySpanIndexs.add(index);	
					}
				}
				if (rowIndex < y) {
					location.setY(y - 1);
					yIndexs.add(index);
				}
			}else{
				// Example, deleting row 3: y=3 span 1 moves to y=2; y=2 span 2 (rows 2 and 3)
				// drops to span 1; y=3 span 3 drops to span 2; y=5 moves to y=4; y=1 span 1 is
				// untouched.
				if (y == rowIndex && ySpan == 1) {
					location.setY(y - 1);
					yIndexs.add(index);
				} else if (y <= rowIndex && rowIndex < (y + ySpan)) {
					location.setYSpan(ySpan - 1);
					ySpanIndexs.add(index);
				} else if (rowIndex < y) {
					location.setY(y - 1);
					yIndexs.add(index);
				}
			}
			
			index++;
		}

		this.source.requestLayout();
		return true;
	}

	@Override
	public void undoCmd() {
		// The row is reinserted first, then spans and positions are each increased by one for
		// exactly the components recorded in doCmd.
		this.source.addRow(this.rowIndex, this.rowHeight);
		
		for (Map.Entry<String, EntryItem> e : buddyRerationMap.entrySet()) {
			String key = e.getKey();
			EntryItem value = e.getValue();
			
			BaseDesignComponent2 component = null;
			MetaComponent entry = (MetaComponent) component.getMetaObject();
			component.setBuddy(null);
			
			entry.setBuddyKey(key);
		}
		
		for (int i = 0; i < ySpanIndexs.size(); i++) {
			int index = ySpanIndexs.get(i);
			CellLocation cl = (CellLocation) oldComponentlist.get(index).getLocation();
			int yspan = cl.getYSpan();
			cl.setYSpan(yspan + 1);
		}
		
		for (int i = 0; i < yIndexs.size(); i++) {
			int index = yIndexs.get(i);
			CellLocation cl = (CellLocation) oldComponentlist.get(index).getLocation();
			int y = cl.getY();
			cl.setY(y + 1);
		}
		
		this.source.requestLayout();
	}

}
