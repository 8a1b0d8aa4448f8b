/*
 * Handles the dictionary view's user events and data loading through a dictionary tree service
 * proxy created from the form's VE. expandRow fetches a branch's children on first expansion and
 * sorts them with the model's comparator. loadData and gotoPage instead clear the root, fill it
 * with one page of query results and set the total row count. The click, double-click and
 * focus-change handlers evaluate the script configured for that event on the form and show any
 * failure in an exception dialog. Filters given to setFilters are chosen by item key and an
 * optional condition.
 */
package com.vellelia.yes.fxapp.form.dictview;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.dictview.IDictViewItem;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.ArrayList;
import java.util.List;

public class DictViewHandler {
	private IForm form = null;
	private List<IDictFilter> filters = null;
	
	private IDictTreeServiceProxy service = null;
	
	public DictViewHandler(IForm form) {
		this.form = form;
		this.service = DictTreeServiceProxyFactory.getInstance().newProxy(form.getVE());
	}
	
	/**
	 * Leaves and already loaded branches return at once, so a branch's children are fetched only
	 * while it is unloaded; the item's clear() resets that.
	 */
	public void expandRow(DictView dictView,DictViewItem parent) throws Throwable {
		if (parent.isLeaf())
			return;
		
		if (parent.isLoaded())
			return;
		
		ItemData parentItem = parent.getItemData();
		
		List<Item> items = service.getChildren(dictView.getItemKey(), parentItem, dictView.getDictFilter(), dictView.getStateMask(), null, null);
		// The branch is marked loaded right after the fetch and before its nodes are built; nodes
		// added before a failure stay in place.
		parent.setLoaded(true);
		
		Item item = null;
		List<DictViewItem> list = new ArrayList<DictViewItem>();

		DictViewItem node = null;
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			node = dictView.getDataModel().createNode(dictView,item);
			parent.addChild(node);

			list.add(node);
		}
		// Sorted once after all children are added, rather than after each insertion.
		parent.getChildren().sort(dictView.getDataModel().comparator);
	}
	
	public void rowClick(DictView dictView,DictViewItem item) {
		try {
			if (item == null)
				return;
			System.out.println("dict view row clicked " + item.getValue().getOID());

			// Nothing runs when no row-click script is configured; otherwise the script is
			// evaluated on the form by its type and content.
			MetaDictView metaDictView = (MetaDictView) dictView.getMetaObject();
			if (metaDictView.getRowClick() == null) {
				return;
			}
			dictView.getKey();
			form.eval(metaDictView.getRowClick().getType(),metaDictView.getRowClick().getContent());
		} catch (Throwable e) {
			e.printStackTrace();
			// Errors are printed and shown to the user rather than rethrown, so the calling event
			// code continues.
			ExceptionDialog.showException(form, e);
		}
	}
	
	public void rowDblClick(DictView dictView, DictViewItem item) {
		try {
			if (item == null)
				return;

			MetaDictView metaDictView = (MetaDictView) dictView.getMetaObject();
			if (metaDictView.getRowDblClick() == null) {
				return;
			}
			dictView.getKey();
			form.eval(metaDictView.getRowDblClick().getType(),
					metaDictView.getRowDblClick().getContent());
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(form, e);
		}
	}
	
	public void rowChanged(DictView dictView, DictViewItem item) {
		try {
			if (item == null)
				return;
			
			MetaDictView metaDictView = (MetaDictView) dictView.getMetaObject();
			if (metaDictView.getFocusRowChanged() == null) {
				return;
			}
			dictView.getKey();
			form.eval(metaDictView.getFocusRowChanged().getType(),
					metaDictView.getFocusRowChanged().getContent());
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(form, e);
		}
	}
	
	public void rowClick(DictView dictView,int gridRow) {
		try {
			IDictViewItem item = null;
			// A row of -1 means the current selection is used instead of a grid row.
			if (gridRow == -1) {
				item = dictView.getSelectionItem();
			}
			else {
				item = (IDictViewItem) dictView.getTreeItem(gridRow);
			}
			
			if (item == null)
				return;

			MetaDictView metaDictView = (MetaDictView) dictView.getMetaObject();
			if (metaDictView.getRowClick() == null) {
				return;
			}
			dictView.getKey();
			form.eval(metaDictView.getRowClick().getType(),
					metaDictView.getRowClick().getContent());
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(form, e);
		}
	}
	
	/**
	 * Clearing the root first drops the rows of the previous page. The callback wraps each
	 * returned BaseItem in a new item under the root. With the view's type 5 no row is a branch;
	 * otherwise any node type other than 0 makes one. Unlike createNode, these items keep layer
	 * level 1 and get no expand or collapse handlers.
	 */
	public void loadData(DictView dictView,int startRow, int maxRows, int indicatorCount,String fuzzyValue, IDictFilter filter) throws Throwable {
		String itemKey = dictView.getItemKey();
		DictViewItem root = dictView.getRootRow();
		root.clear();
		
		IDictTreeServiceProxy proxy = DictTreeServiceProxyFactory.getInstance().newProxy(form.getVE());
		int totalRowCount = proxy.getQueryData(itemKey, startRow, maxRows, indicatorCount, fuzzyValue, filter, null, dictView.getStateMask(), null, null, new Callback<List<BaseItem>, Boolean>() {
			@Override
			public Boolean call(List<BaseItem> list) throws Throwable {
				for (BaseItem baseItem : list) {
					DictViewItem node = new DictViewItem(baseItem);

					Integer nEnable = baseItem.getEnable();
					node.setEnable(nEnable);

					boolean expandNode = false;
					if (dictView.getType() == 5) {
						expandNode = false;
					}
					else {
						Integer nNodeType = (Integer) baseItem.getNodeType();
						expandNode = nNodeType.intValue() != 0?true:false;
					}
					node.setExpandNode(expandNode);
					node.updateGraphic();
					root.addChild(node);
				}
				root.setLoaded(true);

				return null;
			}
		});
		
		// The total is the start offset plus the count the query returns; a start of 40 with a
		// returned count of 25 sets 65.
		int total = startRow + totalRowCount;
		dictView.setTotalRowCount(total);
		
	}
	
	public void gotoPage(DictView dictView,int pageIndex) throws Throwable {
		MetaDictView metaDictView = (MetaDictView) dictView.getMetaObject();
		int nPageRowCount = metaDictView.getPageRowCount();
		
		// Pages are zero-based: with 20 rows per page, page 3 starts at row 60, and any index of 0
		// or below starts at row 0.
		int startRow = (pageIndex <= 0)?0:nPageRowCount * (pageIndex);
		int maxRows = nPageRowCount;
		String fuzzyValue = dictView.getFuzzyValue();
		
		IDictFilter filter = dictView.getDictFilter();

		loadData(dictView,startRow, maxRows, DictView.PAGE_INDICATOR_COUNT, fuzzyValue, filter);
	}
	
	/**
	 * Returns the first filter whose item key matches, ignoring case, and whose condition is empty
	 * or evaluates to true. A matching filter whose condition is false is skipped and the search
	 * goes on. Returns null when no filters are set or none qualifies.
	 */
	public IDictFilter getDictFilter(String itemKey) throws Throwable {
		if(filters != null) {
			String cond = "";
			for (IDictFilter filter : filters) {
				if(filter.getItemKey().equalsIgnoreCase(itemKey)) {
					cond = filter.getCondition();
					if(cond != null && cond.length() > 0) {
						if (TypeConvertor.toBoolean(form.eval(0, cond, null, null))) {
							return filter;
						}
					}
					else {
						return filter;
					}
				}
			}
		}
		return null;
	}
	
	public void setFilters(List<IDictFilter> filters) {
		this.filters = filters;
	}
	
	/**
	 * Returns false for a null filter; otherwise returns the filter's own refresh result for this
	 * form.
	 */
	public boolean refreshFilter(IDictFilter filter) throws Throwable {
		if (filter != null) {
			return filter.refreshFilterValue(null, this.form);
		}
		return false;
	}
}
