/*
 * Table filter that keeps exactly the rows whose bookmark appears in the list given to the
 * constructor.
 */
package com.vellelia.yes.view.util;

import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.struct.datatable.filter.FilterRow;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;

public class BkmkTableFilter implements FilterEval{
	private ArrayList<Integer> bookmarks = null;
	
	public BkmkTableFilter(ArrayList<Integer> bookmarks){
		this.bookmarks = bookmarks;
	}

	public boolean needCheck() throws Throwable {
		return true;
	}
	
	@Override
	public void init(DataTable dt) throws Throwable {
	}

	@Override
	public boolean filterCheck(FilterRow current) throws Throwable {
		int bk = current.getBookmark();		
		// This is a linear scan of the list for each row, and the int bookmark is boxed so that
		// equals can match the stored Integers.
		if(this.bookmarks.indexOf(bk)!=-1){
			return true;
		}
		
		return false;
	}

}
