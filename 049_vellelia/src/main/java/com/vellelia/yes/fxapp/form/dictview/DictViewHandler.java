/*
 * Connects a DictView to the dictionary tree service and to the form's expression evaluator. Tree
 * views load children lazily through expandRow. Type 5 views go through gotoPage, which computes
 * an offset and calls loadData; loadData empties the root, feeds rows back through a
 * DictViewChildrenLoader and updates the view's page count. The row event methods evaluate the
 * metadata formula on the form and show any failure in an exception dialog. getDictFilter picks
 * the configured filter for an item key.
 */
package com.vellelia.yes.fxapp.form.dictview;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.dictview.IDictViewItem;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TreeItem;

public class DictViewHandler {
	private IForm form = null;
	private List<IDictFilter> filters = null;
	private IDictTreeServiceProxy service = null;

	public DictViewHandler(IForm form) {
		this.form = form;
		this.service = DictTreeServiceProxyFactory.getInstance().newProxy(form.getVE());
	}

	/**
	 * The node is marked loaded only after the service call returns, so a failed call leaves it
	 * unloaded and a later expansion retries. Children are sorted with the model comparator once
	 * they have all been added.
	 */
	public void expandRow(DictView dicitionary, DictViewItem node) throws Throwable {
		if (node.isLeaf()) {
			return;
		}
		if (node.isLoaded()) {
			return;
		}

		ItemData data = node.getItemData();
		List<Item> items = this.service.getChildren(dicitionary.getItemKey(), data, dicitionary.getDictFilter(), dicitionary.getStateMask(), null, null);
		node.setLoaded(true);

		List<TreeItem<ItemData>> adds = new ArrayList<TreeItem<ItemData>>();
		for (int i = 0; i < items.size(); i++) {
			Item child = items.get(i);
			DictViewItem virtualItem2 = dicitionary.getDataModel().createNode(dicitionary, child);
			node.addChild(virtualItem2);
			adds.add(virtualItem2);
		}
		node.getChildren().sort(dicitionary.getDataModel().comparator);

	}

	public void rowClick(DictView dicitionary, DictViewItem item) {
		if (item == null) {
			return;
		}
		try {
			MetaDictView meta = (MetaDictView) dicitionary.getMetaObject();
			if (meta.getRowClick() == null) {
				return;
			}
			dicitionary.getKey();
			this.form.eval(meta.getRowClick().getType(), meta.getRowClick().getContent());
		}
		catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(this.form, e);
		}
	}

	public void rowDblClick(DictView dicitionary, DictViewItem item) {
		if (item == null) {
			return;
		}
		try {
			MetaDictView meta = (MetaDictView) dicitionary.getMetaObject();
			if (meta.getRowDblClick() == null) {
				return;
			}
			dicitionary.getKey();
			this.form.eval(meta.getRowDblClick().getType(), meta.getRowDblClick().getContent());
		}
		catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(this.form, e);
		}
	}

	public void rowChanged(DictView dicitionary, DictViewItem item) {
		if (item == null) {
			return;
		}
		try {
			MetaDictView meta = (MetaDictView) dicitionary.getMetaObject();
			if (meta.getFocusRowChanged() == null) {
				return;
			}
			dicitionary.getKey();
			this.form.eval(meta.getFocusRowChanged().getType(), meta.getFocusRowChanged().getContent());
		}
		catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(this.form, e);
		}

	}

	/**
	 * An index of -1 means the current selection; any other index is a tree row index.
	 */
	public void rowClick(DictView dicitionary, int index) {
		try {
			IDictViewItem item = null;
			if (index == -1) {
				item = dicitionary.getSelectionItem();
			}
			else {
				item = dicitionary.getTreeItem(index);
			}
			if (item == null) {
				return;
			}
			MetaDictView component = (MetaDictView) dicitionary.getMetaObject();
			dicitionary.getKey();
			this.form.eval(component.getRowClick().getType(), component.getRowClick().getContent());
		}
		catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(this.form, e);
		}
	}

	/**
	 * The root is emptied before the query, and rows arrive through the loader passed as the last
	 * argument.
	 */
	public void loadData(DictView dictView, int startIdx, int readRowCount, int startPageIndex, String fuzzyValue, IDictFilter filter) throws Throwable {
		String itemKey = dictView.getItemKey();
		DictViewItem rootRow = dictView.getRootRow();
		rootRow.clear();

		IDictTreeServiceProxy service = DictTreeServiceProxyFactory.getInstance().newProxy(this.form.getVE());
		int total = service.getQueryData(
				itemKey,
				startIdx,
				readRowCount,
				startPageIndex, // 为分页显示, 显示页数
				fuzzyValue, // 模糊值
				filter, // 过滤
				null, // 排序
				dictView.getStateMask(), // 状态
				null, // 包含行键
				null, // 排除的项
				new DictViewChildrenLoader(this, dictView, rootRow)
		);
		// The count set is startIdx plus the returned total: with startIdx 100 and total 151, the
		// view sees 251 rows, which is 6 pages at 50 per page.
		dictView.setTotalRowCount(startIdx + total);
	}

	public void gotoPage(DictView dictView, int pageIndex) throws Throwable {
		MetaDictView meta = (MetaDictView) dictView.getMetaObject();
		int readRowCount = meta.getPageRowCount();
		// Offsets are page times page size, for example page 2 at 50 rows starts at 100; a
		// negative page is clamped to 0.
		int startIdx = pageIndex <= 0 ? 0 : readRowCount * pageIndex;
		String fuzzyValue = dictView.getFuzzyValue();
		IDictFilter filter = dictView.getDictFilter();
		this.loadData(dictView,
				startIdx,
				readRowCount,
				DictView.PAGE_INDICATOR_COUNT,
				fuzzyValue,
				filter
		);
	}

	/** 根据Key获取字典视图过滤条件 */
	public IDictFilter getDictFilter(String key) throws Throwable {
		// Keys are matched case-insensitively, in list order. A filter whose condition evaluates
		// false is skipped and later filters are still checked, while an empty condition matches
		// at once. Returns null when no filters are set or none match.
		if (this.filters != null) {
			for (IDictFilter filter : this.filters) {
				if (filter.getItemKey().equalsIgnoreCase(key)) {
					String condition = filter.getCondition();
					if (condition != null && condition.length() > 0) {
						Object value = form.eval(0, condition, null, null);
						if (TypeConvertor.toBoolean(value)) {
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

	public boolean refreshFilter(IDictFilter dictFilter) throws Throwable {
		// A null filter reports no change; otherwise the filter's own refresh result is returned,
		// and callers treat it as whether the filter changed.
		if (dictFilter != null) {
			return dictFilter.refreshFilterValue(null, this.form);
		}
		return false;
	}
}
