/*
 * Walks every row of a list view in order. Each next() moves the context's location for the list
 * view's key to the following row index. The row count is read once at construction, so rows added
 * later are not visited.
 */
package com.vellelia.yes.view.parser.impl;

import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.component.listview.IListView;

public class ListViewLoop implements IObjectLoop {
	private int index = -1;
	private int count = 0;
	private String key = null;
	private ViewEvalContext context = null;
	
	public ListViewLoop(ViewEvalContext context, IListView listView){
		this.context = context;
		this.key = listView.getKey();
		this.count = listView.getRowCount();
	}
	
	@Override
	public boolean hasNext() {
		if(count <= 0){
			return false;
		}
		// Index starts at -1, so with count 3 next() runs three times (index 0, 1, 2), and then
		// hasNext stops.
		if(index >= (count - 1)){
			return false;
		}
		return true;
	}

	@Override
	public void next() {
		index += 1;
		context.updateLocation(key, index, -1);
	}

	@Override
	public void clean() {
		
	}

}
