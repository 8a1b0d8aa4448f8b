package com.vellelia.yes.view.parser.impl;

import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

/**
 * Iterates only the grid rows that needLoop accepts, moving the evaluation context's location to
 * each in turn.
 */
public class GridLoop implements IObjectLoop {

	public GridLoop(ViewEvalContext context, IGrid grid, boolean includeEmptyRow){
		this.context = context;
		this.grid = grid;
		this.includeEmptyRow = includeEmptyRow;
		
		// The constructor counts matching rows once up front, so hasNext compares against a fixed
		// total; rows added or removed during the loop are not recounted.
		int n = grid.getRowCount();
		for (int i = 0; i < n; i++) {
			IGridRow gridRow = grid.getRowAt(i);
			if(needLoop(gridRow, includeEmptyRow)){
				total += 1;
			}
		}
	}
	
	private int total = 0;
	private int count = 0;
	private int pos = -1;
	private IGrid grid = null;
	private ViewEvalContext context = null;
	private boolean includeEmptyRow = false;
	
	private boolean needLoop(IGridRow gridRow, boolean includeEmptyRow){
		// Only rows whose type is 2 are visited; when includeEmptyRow is false, empty rows of that
		// type are skipped too.
		if(gridRow.getRowType() != 2){
			return false;
		}else{
			if(!includeEmptyRow){
				if(gridRow.isEmptyRow()){
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean hasNext() {
		// Ends the loop once count reaches total. For example, with 5 rows of which 3 match, next
		// can advance three times.
		if(total <= 0){
			return false;
		}else if(count == total){
			return false;
		}
		return true;
	}

	@Override
	public void next() {
		if(forward()){
			// If no further row matched, the location is left unchanged. The column is passed as
			// -1.
			context.updateLocation(grid.getKey(), pos, -1);
		}
	}

	@Override
	public void clean() {
		
	}

	private boolean forward(){
		// On the first call pos is -1, so the scan starts at row 0. After that it resumes at the row
		// after pos, and since pos is incremented before the test, a return leaves pos equal to the
		// matched row's index.
		int start = pos + 1;
		
		int n = grid.getRowCount();
		for(int i = start; i < n; i ++){
			IGridRow gridRow = grid.getRowAt(i);
			// pos advances for every row scanned, matching or not, so it always ends on the row
			// index of the last row examined.
			pos += 1;
			
			if(needLoop(gridRow, includeEmptyRow)){
				count += 1;
				return true;
			}
		}
		return false;
	}
}
