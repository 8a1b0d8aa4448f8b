/*
 * Hosts a lazily loaded dictionary tree that works as a single-select tree or, when check boxes
 * are shown, as a multi-select tree. setTreeDataSource installs the root with its listeners, and
 * loadChildren gives each child the same hooks the first time its parent expands. The selection is
 * kept in selectionItem for single mode, or in the selectionItems map keyed by
 * DictTreeItem.getKey() for multi mode, which SelectionChangeHandler edits directly.
 * getSelectionValue and setSelectionValue convert between those items and ItemData values.
 * setTreeDataSource must run before setSelectionValue, which calls the source's expandTo and
 * getRoot.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.ImageView;

public class DictTree extends TreeView<ItemData> {

	private IDictTreeDataSource treeDataSource = null;
	//树控件风格	
	boolean showCheckBox = false; //表示是否有选择框，即是否多选
	/**
	 * When true, check states do not cascade between parents and children; getSelectionItems then
	 * returns every stored item, and clearSelected unchecks each stored item one by one.
	 */
	private boolean independent = false; //表示客户端是否支持独立选值
	DictTreeItem selectionItem = null; //当前选中的项（单选模式）
	HashMap<String, DictTreeItem> selectionItems = new HashMap<String, DictTreeItem>();//当前选中的项（多选模式）
	/**
	 * Consulted by isSelected when a lazily loaded child is restored in cascading mode; it is
	 * cleared whenever the multi-selection is replaced.
	 */
	private HashMap<String, DictTreeItem> indeterminatedItems = new HashMap<String, DictTreeItem>(); //半选状态的项
	/**
	 * One handler instance is shared by the root and every loaded child, so every check-box change
	 * lands in this tree's selectionItems.
	 */
	private SelectionChangeHandler selectionChangeEventHandler = new SelectionChangeHandler(this);
	
	public DictTree(DictPicker dictpicker) {
		this.showCheckBox = dictpicker.isShowCheckBox();
		this.independent = dictpicker.isIndependent();
		this.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
	}

	public void setShowCheckBox(boolean showCheckBox) {
		this.showCheckBox = showCheckBox;
	}

	public boolean isShowCheckBox() {
		return showCheckBox;
	}
	
	public void setIndependent(boolean independent) {
		this.independent = independent;
	}

	public boolean isIndependent() {
		return independent;
	}
	
	/**
	 * 绑定UI树的主数据源
	 * @param treeDataSource
	 */
	public void setTreeDataSource(IDictTreeDataSource treeDataSource) {
		this.treeDataSource = treeDataSource;
		// Any previous root is detached first; the new root is installed only at the end, after
		// its listener, independence flag and icon are in place.
		if (getRoot() != null) {
			setRoot(null);
		}
		DictTreeItem rootItem =  (DictTreeItem) treeDataSource.getRootItem();
		rootItem.expandedProperty().addListener(new DictTreeExpandListener(this, rootItem));
		if (this.showCheckBox) {
			// Registered only when check boxes are shown, so a single-select tree never updates
			// selectionItems through events.
			rootItem.addEventHandler(CheckBoxTreeItem.checkBoxSelectionChangedEvent(), this.selectionChangeEventHandler);
		}
		rootItem.setIndependent(this.independent);
		rootItem.setGraphic(new ImageView(DictIcon.ROOT_ICON()));
		setRoot(rootItem);
	}

	public IDictTreeDataSource getTreeDataSource() {
		return treeDataSource;
	}

	/**
	 * In single mode returns the selected item's value, or null when nothing is selected; in multi
	 * mode it always returns a new list, possibly empty, built from getSelectionItems, so it is
	 * already pruned and sorted.
	 */
	public Object getSelectionValue() {
		Object res = null;
		//单选模式
		if (!this.showCheckBox) {
			if (this.selectionItem != null)
				res = this.selectionItem.getValue();
		} 
		//多选模式
		else {
			res = new ArrayList<ItemData>();
			for(DictTreeItem treeItem : this.getSelectionItems()) {
				ItemData bItemData = (ItemData)treeItem.getItemData();
				if (bItemData != null) {
					((List<ItemData>) res).add(bItemData);
				}
			}
		}
		return res;
	}

	/**
	 * Accepts null, a List of ItemData for check-box trees, or a single ItemData otherwise; the
	 * wrong shape fails with a ClassCastException. Values for which expandTo returns null are
	 * dropped.
	 */
	public void setSelectionValue(Object obj) throws Throwable {
		if (obj == null) {
			if (this.showCheckBox) {
				// setSelectionItems(null) empties both maps after unchecking; the clearSelected
				// call that follows runs on an empty map, which in cascading mode still resets the
				// root.
				this.setSelectionItems(null);
				this.clearSelected();
			} else {
				this.setSelectionItem(null);
			}
			this.getSelectionModel().clearSelection();
			this.getRoot().setExpanded(true);
			return;
		}

		if (this.showCheckBox) {
			@SuppressWarnings("unchecked")
			List<ItemData> bItemDatas = (List<ItemData>) obj;
			List<DictTreeItem> treeItems = new ArrayList<DictTreeItem>();
			for(ItemData bItemData : bItemDatas) {
				DictTreeItem treeItem = this.treeDataSource.expandTo(bItemData);	
				if (treeItem != null) {
					treeItems.add(treeItem);
				}
			}
			//如果有变更的话
			if (this.setSelectionItems(treeItems)) {
				this.getSelectionModel().clearSelection();
			}
			this.getRoot().setExpanded(true);
		} else {
			ItemData bItemData = (ItemData) obj;
			DictTreeItem treeItem = this.treeDataSource.expandTo(bItemData);
			if (treeItem != null) {
				this.getSelectionModel().select(treeItem);
				this.setSelectionItem(treeItem);
			} else {
				this.setSelectionItem(null);
				this.getSelectionModel().clearSelection();
			} 
		}
	}
	
	public DictTreeItem getSelectionItem() {
		return this.selectionItem;
	} 
	
	/**
	 * In cascading mode a stored child whose parent is fully checked is left out. For example,
	 * parent P with children A, B and C all checked yields only P, not four items. The result is
	 * sorted with DictTreeRowComparator.
	 */
	public List<DictTreeItem> getSelectionItems() {
		ArrayList<DictTreeItem> list = new ArrayList<DictTreeItem>();
		if (!this.independent) {
			for (DictTreeItem treeItem : this.selectionItems.values()) {
				boolean add = true;
				DictTreeItem chkItem = treeItem;
				// 父节点已全选时只保留父节点
				if (chkItem.getParent() != null) {
					if (((DictTreeItem)chkItem.getParent()).isSelected() && !((DictTreeItem)chkItem.getParent()).isIndeterminate())
						add = false;
					else
						add = true;
				}
				if (add) {
					list.add(treeItem);
				}
			}
		} else {
			list.addAll(this.selectionItems.values());
		}
		list.sort(new DictTreeRowComparator(this));
		return list;
	}
	
	/**
	 * 清理掉所有选中状态，重要，由于树控件的特点，要摒弃之前所有选中的状态
	 */
	private void clearSelected() {
		//非多选模式
		if (!this.showCheckBox) {
			// Single-select trees keep no check state. Cascading mode resets the tree by checking
			// and then unchecking the root; the first step guarantees the second is a real change
			// that propagates down to every loaded descendant.
			return;
		}
		//互动选值，先清空根节点，然后再逐级到达子节点
		if (!this.independent) {
			((DictTreeItem)this.getRoot()).setIndeterminate(false);
			((DictTreeItem)this.getRoot()).setSelected(true);
			((DictTreeItem)this.getRoot()).setSelected(false);
		}
		//独立选值，涉及到的都要清除掉
		else {
			// Iterates over an array copy because unchecking fires the shared
			// SelectionChangeHandler, which removes entries from selectionItems while the loop
			// runs.
			for(DictTreeItem item : this.selectionItems.values().toArray(new DictTreeItem[0])) {
				item.setSelected(false);
				item.setIndeterminate(false);
			}
		}
	}

	/**
	 * Restores the check state of a newly loaded child from the stored keys. It returns nothing
	 * and never unchecks, so an item found in neither map keeps the state it was loaded with.
	 */
	private void isSelected(DictTreeItem treeItem) {
		boolean isSelected = this.selectionItems.containsKey(treeItem.getKey());
		if (!this.independent) {
			//互动选值
			if (isSelected) {
				treeItem.setSelected(isSelected);
				treeItem.setIndeterminate(false);
			} else {
				// A key found in indeterminatedItems is shown half-checked, meaning selected and
				// indeterminate at once.
				if (this.indeterminatedItems.containsKey(treeItem.getKey())){
					treeItem.setSelected(true);
					treeItem.setIndeterminate(true);
				}
			}
		} else {
			//独立选值
			isSelected = this.selectionItems.containsKey(treeItem.getKey());
			if (isSelected) {
				treeItem.setSelected(isSelected);
			}
		}		
	}
		
	/**
	 * 设置树控件当前节点，用于单选模式
	 */
	public boolean setSelectionItem(DictTreeItem treeItem) {
		// Reports whether the single selection changed, comparing first by identity and then by
		// DictTreeItem.equals, which compares values; an equal but distinct item is therefore not
		// stored.
		boolean equal = false;
		if (this.selectionItem == treeItem)
			equal = true;
		else if (this.selectionItem != null)
			equal = this.selectionItem.equals(treeItem);
		if (!equal) {
			this.selectionItem = treeItem;
		}
		return !equal;
	}
	
	/**
	 * 设置树控件当前选中节点，用于多选模式
	 */
	public boolean setSelectionItems(List<DictTreeItem> treeItems) throws Throwable {		
		// Counts as unchanged only when the new items are exactly the selected ones.
		boolean notChanged = false;
		// The stored map is never null, so a null list always counts as a change; passing null
		// therefore clears everything.
		if (this.selectionItems == treeItems)
			notChanged = true;
		else if (this.selectionItems != null && treeItems != null)
			notChanged = this.selectionItems.size() == treeItems.size() && this.selectionItems.values().containsAll(treeItems);
		if (!notChanged) {
			// 清理掉所有选中状态，由于树控件的特点，要摒弃之前所有选中的状态
			this.clearSelected();
			// 清除状态
			this.selectionItems.clear();
			this.indeterminatedItems.clear();
			// 开始赋值
			if (treeItems != null) {
				for(DictTreeItem treeItem : treeItems) {
					// Each item is checked in the view and stored under its getKey() string; in
					// cascading mode, checking a parent also checks its loaded children.
					treeItem.setSelected(true);
					this.selectionItems.put(treeItem.getKey(), treeItem);
				}
			}

		}
		return !notChanged;
	}
	
	/**
	 * Runs at most once per item because isLoaded short-circuits later calls; this method does not
	 * set that flag itself.
	 */
	final void loadChildren(DictTreeItem treeItem) throws Throwable {
		if (treeItem.isLoaded()) {
			return;
		}

		ArrayList<DictTreeItem> children = this.treeDataSource.loadChildren(treeItem);
		
		for (DictTreeItem tree : children) {
			// 对动态多选的树的特殊处理
			if (this.showCheckBox) {
				// Children that arrive checked or half-checked are recorded as they are; the
				// others get their state restored from the stored keys.
				if (tree.isSelected() || tree.isIndeterminate()) {
					this.selectionItems.put(tree.getKey(), tree);
					
				} else {
					this.isSelected(tree);	
				}
				// Each child gets the shared selection handler and its own expansion listener, so
				// expanding it later loads its children the same way.
				tree.addEventHandler(CheckBoxTreeItem.checkBoxSelectionChangedEvent(), this.selectionChangeEventHandler);
			}
			tree.expandedProperty().addListener(new DictTreeItemExpandListener(this, tree));
		}
	}
	
	public void collapseAll() {
		TreeItem<ItemData> parent = this.getRoot();
		if (parent != null) {
			this.collapseNode(parent);
		}
	}

	/**
	 * Recurses depth first, collapsing children before their parent; items without children are
	 * skipped, and only children that are already loaded are visited.
	 */
	private void collapseNode(TreeItem<ItemData> parent) {
		if (parent == null || parent.getChildren().size() <= 0)
			return;
		for (int i = 0; i < parent.getChildren().size(); i++) {
			this.collapseNode(parent.getChildren().get(i));
		}
		parent.setExpanded(false);
	}
}
