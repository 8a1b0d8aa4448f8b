/*
 * Fills a list view from the document table named by the list view's table key, then gives the
 * list view the total row count for paging. Each load first clears all rows; if the table is
 * missing it returns with nothing shown and without calling initPageInfo. Each shown row keeps its
 * table bookmark, is filled by ListViewUtils.showDetailRow and takes its back color from the
 * handler.
 */
package com.vellelia.yes.view.display.listview;

import com.vellelia.yes.struct.document.TotalRowCountUtil;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.util.ListViewUtils;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.component.grid.DetailRowBkmk;
import com.vellelia.yigo.view.model.component.grid.PageRange;
import com.vellelia.yigo.view.model.component.listview.IListView;
import com.vellelia.yigo.view.model.component.listview.IListViewRow;

public class ShowListView {
	private IImplForm form;
	private IListView listView;
	
	public ShowListView(IImplForm form,IListView listView) {
		this.form = form;
		this.listView = listView;
	}
	
	public void load() throws Throwable{
		 
		this.impl_load();
	}
	
	private void impl_load() throws Throwable {
		this.listView.clearAllRows();
		int totalRowCount = -1;
		Document document = this.form.getDocument();
		String tableKey = this.listView.getTableKey();
		DataTable querytable = document.get(tableKey);
		if(querytable == null) return;
		// Load types 0 and 2 show every table row and take the total from TotalRowCountUtil; any
		// type other than 0, 1 or 2 shows nothing and passes -1.
		switch(this.listView.getPageLoadType()) {
		case 0:
		case 2:
			totalRowCount = TotalRowCountUtil.getRowCount(document, tableKey);
			// beforeFirst resets the cursor so the first next() lands on the first row.
			querytable.beforeFirst();
			while(querytable.next()){
				int row = this.listView.insertRow(-1, false);
				IListViewRow listViewrow = this.listView.getRow(row);
				// The bookmark is stored before showDetailRow so the new row is tied to its data
				// row.
				DetailRowBkmk bkmk = new DetailRowBkmk(querytable.getBookmark());
				listViewrow.setRowBookmark(bkmk);
				ListViewUtils.showDetailRow(form, listView,row);
				listViewrow.setBackColor(this.listView.getHandler().refreshRowBackColor(row));
			}
			break;
		case 1: // 分页加载，只显示当前页的行
			// In paged mode the total is the number of rows already in the table, and the page
			// index starts at 0.
			totalRowCount = querytable.size();
			PageRange pagerange = listView.getPageRange();
			int pageNo = pagerange.getCurPageIndex();
			int beginIndex;
			int endIndex;
			// Example: with 20 rows per page and page index 2, begin is 40; a 50-row table then
			// gives end 50, showing rows 40 to 49.
			if (pageNo <= 0)
				beginIndex = 0;
			else
				beginIndex = pageNo * pagerange.getPageRowcount();

			if (beginIndex + pagerange.getPageRowcount() > querytable.size())
				endIndex = querytable.size();
			else
				endIndex = beginIndex + pagerange.getPageRowcount();
			for (int i = beginIndex; i < endIndex; i++) {
				// setPos moves the cursor by position so getBookmark returns that row's bookmark.
				querytable.setPos(i);
				int	row = this.listView.insertRow(-1, false);
				IListViewRow listViewrow = this.listView.getRow(row);
				DetailRowBkmk bkmk = new DetailRowBkmk(querytable.getBookmark());
				listViewrow.setRowBookmark(bkmk);
				ListViewUtils.showDetailRow(form, this.listView,row);
				listViewrow.setBackColor(this.listView.getHandler().refreshRowBackColor(row));
			}
			break;
			default:
				break;
		}
		this.listView.initPageInfo(totalRowCount);
	}
	
}
