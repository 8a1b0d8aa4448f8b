/*
 * Fetches a page of dictionary items through a tree service proxy and fills a UserListPane with
 * them; gotoPage turns a page index into a row window and delegates to loadData.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.List;

public class UserListPaneHandler {
	IForm form = null;

	public UserListPaneHandler(IForm form) {
		this.form = form;
	}

	public void loadData(final UserListPane dictQueryPane, int startRow, int maxRows, int indicatorCount, String fuzzyValue, IDictFilter filter, ItemData root) throws Throwable {
		String itemKey = dictQueryPane.getItemKey();
		IDictTreeServiceProxy proxy = DictTreeServiceProxyFactory.getInstance().newProxy(form.getVE());
		dictQueryPane.clearData();
		
		// Rows reach the pane through the callback, which skips items whose OID is 21, 11 or the
		// current user's ID, so a page can show fewer rows than maxRows.
		int totalRowCount = proxy.getQueryData(itemKey, startRow, maxRows, indicatorCount, fuzzyValue, filter, root, 1, null, null, new Callback<List<BaseItem>, Boolean>() {
			@Override
			public Boolean call(List<BaseItem> list) throws Throwable {
				long userID = form.getVE().getEnv().getUserID();
				for (BaseItem baseItem : list) {
					if(baseItem.getOID() == 21L || baseItem.getOID() == 11L || baseItem.getOID() == userID) {
						continue;
					}
					dictQueryPane.addData(baseItem);
				}
				return true;
			}
		});
		
		// The returned count is added to startRow to give the total: page 2 at 50 rows starts at
		// 100, and a count of 30 yields 130, which is 3 pages.
		int total = startRow + totalRowCount;
		dictQueryPane.setTotalRowCount(total);
	}
	
	public void gotoPage(final UserListPane dictQuery, int pageIndex) throws Throwable {
		int nPageRowCount = dictQuery.getPageRowCount();
		// Negative indexes are treated as page 0.
		int startRow = pageIndex <= 0 ? 0 : nPageRowCount * pageIndex;
		int maxRows = nPageRowCount;
		String fuzzyValue = dictQuery.getFuzzyValue();

		loadData(dictQuery, startRow, maxRows, UserListPane.PAGE_INDICATOR_COUNT, fuzzyValue, null, null);
	}
}
