/*
 * A dictionary view component that keeps a tree of DictViewItem nodes in a DictViewModel and
 * passes loading, paging and row events to a DictViewHandler. The selection is held only as a key
 * string. select, the event cases and removeNode update that key, and getSelectionItem looks the
 * node up again from it. Type 5 loads through gotoPage(0) and inserts new items at the top, while
 * other types load by expanding the root and keep children sorted by the model's comparator. The
 * data model and handler must be set before events, showData or addNodeByItem are used.
 */
package com.vellelia.yes.mid.web.form.component.control.dictview;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.handler.DictViewHandler;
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

public class DictView extends BaseComponent implements IDictView {

	private DictViewModel dataModel = null;
	private DictViewHandler handler = null;
	private Map<String, String> columns = new LinkedHashMap<String, String>();
	private String selected = null;

	public static int PAGE_INDICATOR_COUNT = 3;

	public void setHandler(DictViewHandler handler) {
		this.handler = handler;
	}

	public DictViewHandler getHandler() {
		return this.handler;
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
		
		// For a parent that is not loaded, item is not used; the handler's expandRow loads the
		// parent's children instead.
		if(parent.isLoaded())
		{
			// type 5: paged view, new items go to the top
			if (type == 5) {
				DictViewItem newViewItem = this.dataModel.createNode(item);
				((DictViewItem) parent).addChild(0, newViewItem);
			} else {
				// The child is appended, and then all of the parent's children are re-sorted, so
				// the new node ends up in comparator order.
				DictViewItem newViewItem = this.dataModel.createNode(item);
				((DictViewItem) parent).addChild(newViewItem);
				((DictViewItem) parent).sort(this.dataModel.comparator);
			}
		}
		else
		{
			handler.expandRow(this, (DictViewItem)parent);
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
		// The elapsed milliseconds are printed for every event type, including types the switch
		// ignores.
		long begin = System.currentTimeMillis();
		DictViewItem node = null;
		switch (eventType) {
		case 0: { // row click
			String nodeKey = (String) paras.get("nodeKey");
			// The looked-up node is used without a null check, so nodeKey must name an existing
			// node.
			node = this.dataModel.findDictViewItem(nodeKey);
			// A click on another row changes the selection first; rowClick then fires once.
			if (!node.getKey().equals(this.selected)) {
				this.select(node);
			}
			handler.rowClick(this, node);
			break;
		}
		case 1: { // row double click
			String nodeKey = (String) paras.get("nodeKey");
			node = this.dataModel.findDictViewItem(nodeKey);
			// The key is set directly rather than through select, so a double click fires no
			// rowChanged.
			this.selected = nodeKey;
			handler.rowDblClick(this, node);
			break;
		}
		case 5: { // expand
			String nodeKey = (String) paras.get("nodeKey");
			node = this.dataModel.findDictViewItem(nodeKey);
			this.selected = nodeKey;
			this.handler.expandRow(this, node);
			// After expanding, rowClick runs if the meta object has a row-click script. Only when
			// it has none does rowChanged run, and only if a focus-row-changed script exists.
			MetaDictView metaDictView = (MetaDictView)this.getMetaObject();
			if(metaDictView.getRowClick()!=null){
				handler.rowClick(this, node);
				break;
			}
			if(metaDictView.getFocusRowChanged() != null){
				handler.rowChanged(this, node);
			}
			break;
		}
		case 7: { // go to page
			int pageIndex = TypeConvertor.toInteger(paras.get("index"));
			handler.gotoPage(this, pageIndex);
			// After the page loads, the first root child goes through select: it fires rowClick if
			// its key matches the current selection and rowChanged otherwise. An empty page leaves
			// the selection unchanged.
			if(this.getRoot().getChildrenCount() > 0){
				this.select(this.getRoot().getChildAt(0));
			}
			break;
		}
		case 8: { // fuzzy search
			// Stores the search text, then reloads from page 0 and selects the first row as case 7
			// does.
			fuzzyValue = (String) paras.get("value");
			handler.gotoPage(this, 0);
			if(this.getRoot().getChildrenCount() > 0){
				this.select(this.getRoot().getChildAt(0));
			}
			break;
		}
		case 13: { // selection changed
			String nodeKey = (String) paras.get("newNodeKey");
			node = this.dataModel.findDictViewItem(nodeKey);
			// The key is set before rowChanged, so getSelectionItem already returns the new node
			// while the handler runs.
			this.selected = nodeKey;
			handler.rowChanged(this, node);
			break;
		}
		}

		long end = System.currentTimeMillis();
		System.out.println("dictView dealwithevent cost:" + (end - begin) + "ms");
	}

	@Override
	public Object getValue() {
		return null;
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
		return totalRowCount;
	}

	private String fuzzyValue = null;

	public void setFuzzyValue(String value) {
		fuzzyValue = value;
	}

	public String getFuzzyValue() {
		return fuzzyValue;
	}

	private String itemKey = null;

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemKey() {
		return itemKey;
	}

	private int type = 0;

	public int getType() {
		return type;
	}
	
	public void setType(int t){
		this.type = t;
	}

	public DictViewItem getRoot() {
		return dataModel.getRoot();
	}

	public void select(IDictViewItem node) {
		// Keys are compared by value; the same key fires rowClick, any other key fires rowChanged.
		if (selected != null && selected.equals(((DictViewItem) node).getKey())) {
			handler.rowClick(this, (DictViewItem)node);
		} else {
			this.selected = ((DictViewItem)node).getKey();
			handler.rowChanged(this, (DictViewItem)node);
		}
	}

	public void removeNode(String key) throws Throwable {
		// An unknown key removes nothing. The selection is cleared in every case, even when a node
		// other than the selected one is removed.
		DictViewItem dictViewItem = dataModel.findDictViewItem(key);
		if (dictViewItem != null) {
			DictViewItem parent = (DictViewItem) dictViewItem.getParentDictViewItem();
			parent.removeChild(dictViewItem);
		}
		this.selected = null;
	}

	public void showData() {
		try {
			// The filter is fetched again for itemKey on each call. For types other than 5, the
			// root is cleared only when refreshFilter reports a change and the root was loaded,
			// and expandRow runs either way. Any Throwable is printed and not rethrown.
			this.dictFilter = this.handler.getDictFilter(itemKey);
			boolean change = handler.refreshFilter(this.dictFilter);
			if (getType() == 5) {
				handler.gotoPage(this, 0);
			} else {
				if (change) {
					DictViewItem root = dataModel.getRoot();
					if (root.isLoaded()) {
						root.clear();
						root.setLoaded(false);
					}
				}

				handler.expandRow(this, dataModel.getRoot());
			}			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private boolean hiddenFuzzyBar = false;

	public boolean isHiddenFuzzyBar() {
		// Returns true whenever hiddenFuzzyBar is set. Otherwise it returns false only for type 5;
		// for example, type 0 gives true and type 5 gives false.
		if (hiddenFuzzyBar)
			return true;
		if (this.type == 5)
		{
			return false;
		}
		return true;
	}

	private int stateMask = 7;

	public int getStateMask() {
		return stateMask;
	}

	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	public void requestFocus() {

	}
	
	public IDictViewItem getSelectionItem(){
		IDictViewItem node = null;
		// A null or empty key yields null without a lookup.
		if(this.selected!=null && this.selected.isEmpty() == false){
			node = this.dataModel.findDictViewItem(this.selected);
		}
		return node;
	}

	public void expandNode(IDictViewItem parent) {
		try {
			// Loaded nodes are left unchanged, and errors from expandRow are printed, not
			// rethrown.
			if(parent.isLoaded() == false){
				this.handler.expandRow(this, (DictViewItem)parent);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public IDictViewItem findDictViewItem(String key) {
		return this.dataModel.findDictViewItem(key);
	}

	public IDictViewItem findDictViewItem(String[] path, boolean expand){
		return null;
	}

	public void clearSelection() {
		this.selected = null;
	}

	public void refreshNode(IDictViewItem node) throws Throwable {
		this.dataModel.refreshNode((DictViewItem)node);
	}

	public void addColumn(String key, String caption) {
		// LinkedHashMap keeps columns in insertion order. Adding an existing key replaces its
		// caption but keeps its position.
		this.columns.put(key, caption);
	}

	public Map<String, String> getColumns() {
		return columns;
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
	
	@Override
	public void dependedValueChange(String targetField, String dependedField, Object value) throws Throwable {
		
		// Refresh is decided in three cases. A non-null filter that differs by equals replaces the
		// current one and always refreshes, whatever refreshFilter returns. An equal filter
		// refreshes only if its dependency contains dependedField and refreshFilter reports a
		// change. A null filter where one was set clears it and refreshes, and when both are null
		// nothing happens.
		IDictFilter filter = this.handler.getDictFilter(this.getItemKey());
		boolean refresh = false;
		if(filter != null && !filter.equals(this.dictFilter)){
			
			handler.refreshFilter(filter);
			this.dictFilter = filter;
			refresh = true;
			
		} else if(filter != null){
			
			FilterDependency dependency = this.dictFilter.getDependency();
			if (dependency != null) {
				if (dependency.contains(dependedField)) {
					refresh = handler.refreshFilter(this.dictFilter);
				}
			}
		}
		else if(this.dictFilter != null){
			this.dictFilter = null;
			refresh = true;
		}
		if(refresh == false){
			return;
		}
		
		// The reload matches showData, except that a loaded root is cleared without consulting
		// refreshFilter.
		if (getType() == 5) {
			handler.gotoPage(this, 0);
		} else {
			DictViewItem root = dataModel.getRoot();
			if (root.isLoaded()) {
				root.clear();
				root.setLoaded(false);
			}
			handler.expandRow(this, root);
		}
	}
}
