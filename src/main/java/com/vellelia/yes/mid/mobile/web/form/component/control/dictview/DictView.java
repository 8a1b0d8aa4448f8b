/*
 * Drives a dictionary view on the server. A DictViewModel holds the items, and a DictViewHandler
 * loads data and fires row events. The type field picks how data loads: type 5 loads page by page
 * through gotoPage, and any other type expands tree rows with expandRow. The key of the selected
 * item lives in selected, and select and dealWithEvent compare against it to choose between
 * rowClick and rowChanged. dataModel and handler must be set before events, showData or node
 * operations, because those methods use them without null checks.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control.dictview;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.handler.DictViewHandler;
import com.vellelia.yes.view.dependency.FilterDependency;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.dictview.IDictView;
import com.vellelia.yigo.view.model.component.dictview.IDictViewItem;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

@SuppressWarnings("serial")
public class DictView extends BaseComponent implements IDictView {

	public static int PAGE_INDICATOR_COUNT = 3;

	private DictViewModel dataModel = null;
	private DictViewHandler handler = null;
	/**
	 * LinkedHashMap keeps columns in the order addColumn first saw them. Adding an existing key
	 * replaces its caption but keeps its position.
	 */
	private Map<String, String> columns = new LinkedHashMap<String, String>();

	/**
	 * Holds the selected item's key, not the item, so the item is looked up in the model again
	 * when needed; null means nothing is selected.
	 */
	private String selected = null;

	public void setHandler(DictViewHandler handler) {
		this.handler = handler;
	}

	public DictViewHandler getHandler() {
		return this.handler;
	}

	@Override
	public Object getValue() {
		return null;
	}

	public DictView(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	private IDictFilter dictFilter = null;

	public void setDictFilter(IDictFilter filter) {
		this.dictFilter = filter;
	}

	public IDictFilter getDictFilter() {
		return this.dictFilter;
	}

	public void addNodeByItem(IDictViewItem parent, Item item) throws Throwable {
		// If the parent's children are already loaded, the new item is added directly. Otherwise
		// the item is not added here, and the parent is expanded through the handler instead.
		if (parent.isLoaded() == true) {
			// 分页类型
			if (type == 5) {
				// For type 5 the item goes in at position 0. Other types append it and then
				// re-sort the children with the model's comparator.
				DictViewItem newViewItem = dataModel.createNode(item);
				((DictViewItem) parent).addChild(0, newViewItem);
			} else {
				DictViewItem newViewItem = dataModel.createNode(item);
				((DictViewItem) parent).addChild(newViewItem);
				((DictViewItem) parent).sort(dataModel.comparator);
			}
		} else {
			handler.expandRow(this, (DictViewItem) parent);
		}
	}

	@Override
	public String getTagName() {
		return "DictView";
	}

	@Override
	public int getComponentType() {
		return 244;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		// The time spent on the whole event is measured here and printed to standard output at the
		// end.
		long begin = System.currentTimeMillis();

		String nodeKey;
		DictViewItem node = null;

		switch (eventType) {
		case 0:
			nodeKey = (String) paras.get("nodeKey");
			// The key must match an item in the model, because node is dereferenced right below.
			node = dataModel.findDictViewItem(nodeKey);
			// A click on another row changes the selection first; rowClick then fires once.
			if (!Objects.equals(selected, node.getKey())) {
				select(node);
			}
			handler.rowClick(this, node);
			break;

		case 1: {
			nodeKey = (String) paras.get("nodeKey");
			node = dataModel.findDictViewItem(nodeKey);
			// Events 1 and 5 set selected directly instead of calling select, so no rowChanged
			// fires for the new selection.
			selected = nodeKey;
			handler.rowDblClick(this, node);
			break;
		}
		case 5:
			nodeKey = (String) paras.get("nodeKey");
			node = dataModel.findDictViewItem(nodeKey);
			selected = nodeKey;
			handler.expandRow(this, node);

			// After the expand, at most one follow-up fires: rowClick if the metadata has a row
			// click script, otherwise rowChanged if it has a focus-row-changed script, otherwise
			// neither.
			MetaDictView metaDictView = (MetaDictView) this.getMetaObject();
			if (metaDictView.getRowClick() != null) {
				handler.rowClick(this, node);
			} else if (metaDictView.getFocusRowChanged() != null) {
				handler.rowChanged(this, node);
			}
			break;

		case 7:
			// After moving to the page, the root's first child, if any, goes through select. It
			// fires rowChanged when it differs from the previous selection and rowClick when it is
			// the same.
			int index = TypeConvertor.toInteger(paras.get("index"));
			handler.gotoPage(this, index);

			if (getRoot().getChildrenCount() > 0) {
				select(getRoot().getChildAt(0));
			}
			break;

		case 8:
			// The new fuzzy value is stored before page 0 is reloaded. The first row is then
			// selected as for event 7.
			fuzzyValue = (String) paras.get("value");
			handler.gotoPage(this, 0);

			if (getRoot().getChildrenCount() > 0) {
				select(getRoot().getChildAt(0));
			}
			break;

		case 13:
			// Takes its key from newNodeKey and always fires rowChanged, even when that key equals
			// the current selection.
			nodeKey = (String) paras.get("newNodeKey");
			node = dataModel.findDictViewItem(nodeKey);
			selected = nodeKey;
			handler.rowChanged(this, node);
			break;

		default:
			break;
		}

		long end = System.currentTimeMillis();
		System.out.println("dictView dealwithevent cost:" + (end - begin) + "ms");
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean flag) {
	}

	public void requestFocus() {
	}

	public void setDataModel(DictViewModel dataModel) throws Throwable {
		this.dataModel = dataModel;
	}

	public DictViewModel getDataModel() {
		return this.dataModel;
	}

	private int totalRowCount = 0;

	public void setTotalRowCount(int totalRowCount) {
		this.totalRowCount = totalRowCount;
	}

	public int getTotalRowCount() {
		return this.totalRowCount;
	}

	private String fuzzyValue = null;

	public void setFuzzyValue(String s) {
		this.fuzzyValue = s;
	}

	public String getFuzzyValue() {
		return this.fuzzyValue;
	}

	private String itemKey = null;

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemKey() {
		return this.itemKey;
	}

	private int type = 0;

	public int getType() {
		return this.type;
	}

	public void setType(int t) {
		this.type = t;
	}

	public DictViewItem getRoot() {
		return dataModel.getRoot();
	}

	public void select(IDictViewItem node) {
		// For example, with selected "K1", select on "K1" fires rowClick, while select on "K2"
		// sets selected to "K2" and fires rowChanged.
		if (Objects.equals(selected, ((DictViewItem) node).getKey()))
			handler.rowClick(this, (DictViewItem) node);
		else {
			selected = ((DictViewItem) node).getKey();
			handler.rowChanged(this, (DictViewItem) node);
		}
	}

	public void removeNode(String key) throws Throwable {
		// A key that is not found leaves the tree unchanged, but the selection is cleared either
		// way. A found item must have a parent, since removeChild is called on it.
		DictViewItem dictViewItem = dataModel.findDictViewItem(key);

		if (dictViewItem != null) {
			DictViewItem parent = (DictViewItem) dictViewItem.getParentDictViewItem();
			parent.removeChild(dictViewItem);
		}
		this.selected = null;
	}

	public void showData() {
		// Any Throwable from the handler is printed and swallowed, so callers of showData never
		// see it.
		try {
			if (type == 5) {
				handler.gotoPage(this, 0);
			} else {
				handler.expandRow(this, this.dataModel.getRoot());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private boolean hiddenFuzzyBar = false;// 是否在mobile客户端隐藏模糊查询栏

	public boolean isHiddenFuzzyBar() {
		// The fuzzy bar shows only when hiddenFuzzyBar is false and the type is 5; every other
		// case hides it.
		if (this.hiddenFuzzyBar) {
			return true;
		} else if (this.type == 5) {
			return false;
		} else {
			return true;
		}
	}

	private int stateMask = 0x07;

	public int getStateMask() {
		return stateMask;
	}

	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	public IDictViewItem getSelectionItem() {
		IDictViewItem node = null;
		// A null or empty key returns null without asking the model.
		if (selected != null && selected.isEmpty() == false) {
			node = dataModel.findDictViewItem(selected);
		}
		return node;
	}

	public void expandNode(IDictViewItem parent) {
		try {
			// Only items whose children are not loaded yet are expanded; errors are printed and
			// not rethrown.
			if (parent.isLoaded() == false) {
				handler.expandRow(this, (DictViewItem) parent);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public IDictViewItem findDictViewItem(String key) {
		return this.dataModel.findDictViewItem(key);
	}

	public void clearSelection() {
		selected = null;
	}

	public void refreshNode(IDictViewItem node) throws Throwable {
		dataModel.refreshNode((DictViewItem) node);
	}

	public void addColumn(String key, String caption) {
		this.columns.put(key, caption);
	}

	public Map<String, String> getColumns() {
		return this.columns;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public void dependedValueChange(String targetField, String dependedField, Object value) throws Throwable {
		// The handler builds the current filter for this view's item key. If that filter differs
		// from the stored one, it is refreshed, stored, and forces a reload. If it is equal, the
		// handler refreshes it only when its dependency contains the changed field, and the
		// handler's answer decides the reload. If no filter comes back but one was stored, the
		// stored one is dropped and the data reloads.
		IDictFilter filter = handler.getDictFilter(getItemKey());
		boolean refresh = false;
		if (filter != null && !filter.equals(dictFilter)) {
			// 刷新meta中的编辑公式对应的filter
			handler.refreshFilter(filter);
			dictFilter = filter;
			refresh = true;
		} else if (filter != null) {
			FilterDependency dependency = dictFilter.getDependency();
			if (dependency != null && dependency.contains(dependedField)) {
				refresh = handler.refreshFilter(dictFilter);
			}
		} else if (dictFilter != null) {
			dictFilter = null;
			refresh = true;
		}
		if (!refresh) {
			return;
		}

		//refresh list
		if (this.getType() == 5) {
			handler.gotoPage(this, 0);
		} else {
			// Tree views clear a loaded root and mark it unloaded before expanding it again
			// through the handler. Paged views reload page 0 in the branch above.
			DictViewItem root = dataModel.getRoot();
			if (root.isLoaded() == true) {
				root.clear();
				root.setLoaded(false);
			}

			handler.expandRow(this, root);
		}
	}

	public IDictViewItem findDictViewItem(String[] path, boolean expand) {
		return null;
	}

}
