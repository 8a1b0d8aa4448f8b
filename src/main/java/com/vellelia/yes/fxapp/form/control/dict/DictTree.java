/*
 * A TreeView of dictionary items that loads children on demand through an IDictTreeDataSource and
 * tracks either one selected node or a set of ticked nodes. setTreeDataSource installs the root
 * with an expand listener, and each expansion runs loadChildren. loadChildren wires the same
 * listener, and in check-box mode the shared tick handler, onto each new child. Ticks live in
 * selectionItems keyed by getKey; the handler keeps that map current, and isSelected reapplies it
 * to freshly loaded children. setTreeDataSource must run before the selection methods, which use
 * the root and data source.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.ImageView;

public class DictTree extends TreeView<ItemData> {

	private IDictTreeDataSource treeDataSource = null;
	
	boolean		showCheckBox	= false;	// 是否以勾选框形式显示，即多选
	private boolean		independent		= false;	// 子项的勾选状态是否独立显示
	DictTreeItem selectionItem = null;
	HashMap<String, DictTreeItem> selectionItems = new HashMap<String, DictTreeItem>();	//存放选中的节点
	private HashMap<String, DictTreeItem> indeterminatedItems = new HashMap<String, DictTreeItem>();	//存放被半选中的节点
	
	public DictTree(DictPicker dictPicker) {
		showCheckBox = dictPicker.isShowCheckBox();
		independent = dictPicker.isIndependent();
		this.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
	}
	
	public void setShowCheckBox(boolean b) {
		showCheckBox = b;
	}
	
	public boolean isShowCheckBox() {
		return showCheckBox;
	}
	
	public void setIndependent(boolean b) {
		independent = b;
	}
	
	public boolean isIndependent() {
		return independent;
	}

	public void setTreeDataSource(IDictTreeDataSource dataSource) {
		treeDataSource = dataSource;

		if (this.getRoot() != null) {
			this.setRoot(null);
		}
		DictTreeItem root = treeDataSource.getRootItem();
		// Fires on both expand and collapse; loadChildren returns early once the root is loaded,
		// so toggling does not refetch.
		root.expandedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				try {
					loadChildren(root);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
		
		if (showCheckBox) {
			root.addEventHandler(CheckBoxTreeItem.checkBoxSelectionChangedEvent(), selectionChangeEventHandler);
		} 

		// Applies to the root item only; with false, CheckBoxTreeItem passes a tick on the root
		// down to its children.
		root.setIndependent(independent);
		
		root.setGraphic(new ImageView(DictIcon.ROOT_ICON()));
        this.setRoot(root);
	}
	
	public IDictTreeDataSource getTreeDataSource() {
		return treeDataSource;
	}

	/*
	 * 获取选中的值
	 * 单选：记录
	 * 多选：记录数组
	 */
	public Object getSelectionValue() {
		// Single mode gives selectionItem's ItemData or null. Check-box mode always gives a
		// List<ItemData>, possibly empty, in row order from getSelectionItems, skipping nodes
		// whose ItemData is null.
		Object value = null;
		if (!showCheckBox) {
			if (selectionItem != null) {
				value = selectionItem.getValue();
			}
		} else {
			List<ItemData> datas = new ArrayList<ItemData>();
			List<DictTreeItem> treeItems = getSelectionItems();
			ItemData itemData = null;
			for (DictTreeItem treeItem : treeItems) {
				itemData = treeItem.getItemData();
				if (itemData != null) {
					datas.add(itemData);
				}
			}
			value = datas;
		}
		
		return value;
	}
	
	/*
	 * 从词典选中值：单选：记录
	 * 多选：记录数组
	 */
	public void setSelectionValue(Object value) throws Throwable {
		if (value == null) {
			if (showCheckBox) {
				setSelectionItems(null);
				clearSelected();
			} else {
				setSelectionItem(null);
			}
			
			this.getSelectionModel().clearSelection();
			this.getRoot().setExpanded(true);
			return;
		}
		
		if (showCheckBox) {
			// In check-box mode the value must be a List<ItemData>. Each entry is located through
			// expandTo, which may open intermediate levels, and entries it cannot find are
			// dropped.
			List<ItemData> itemDatas = (List<ItemData>) value;
			List<DictTreeItem> treeItems = new ArrayList<DictTreeItem>();
			DictTreeItem treeItem = null;
			for (ItemData itemData : itemDatas) {
				treeItem = treeDataSource.expandTo(itemData);
				if (treeItem != null)
					treeItems.add(treeItem);
			}
			boolean change = setSelectionItems(treeItems);
			if (change) this.getSelectionModel().clearSelection();
			this.getRoot().setExpanded(true);
		} else {
			ItemData itemData = (ItemData) value;
			DictTreeItem treeItem = treeDataSource.expandTo(itemData);
			if (treeItem != null) {
				this.getSelectionModel().select(treeItem);
				setSelectionItem(treeItem);
			} else {
				setSelectionItem(null);
				this.getSelectionModel().clearSelection();
			}
		}
	}
	
	public DictTreeItem getSelectionItem() {
		return selectionItem;
	}
	
	/*
	 * 获取选中的节点
	 */
	public List<DictTreeItem> getSelectionItems() {
		ArrayList<DictTreeItem> list = new ArrayList<DictTreeItem>();
		// In dependent mode a node is reported only if it has no parent, its parent is unticked,
		// or its parent is half-ticked. For example, with P fully ticked over children A and B,
		// only P is returned.
		if (!independent) {
			for (DictTreeItem treeItem : selectionItems.values()) {
				if (treeItem.getParent() == null ||
					!((DictTreeItem) treeItem.getParent()).isSelected() ||
					((DictTreeItem) treeItem.getParent()).isIndeterminate()) {
					list.add(treeItem);
				}
			}
		} else {
			list.addAll(selectionItems.values());
		}
		list.sort(new Comparator<DictTreeItem>() {

			@Override
			public int compare(DictTreeItem o1, DictTreeItem o2) {
				int row1 = getRow(o1);
				int row2 = getRow(o2);
				if (row1 == row2) {
					return 0;
				} else if (row1 > row2) {
					return 1;
				} else {
					return -1;
				}
			}
			
		});
		return list;
	}
	
	private void clearSelected() {
		if (!showCheckBox) return;
		
		// Ticking the root and then unticking it forces a change even when it was already
		// unticked, so CheckBoxTreeItem cascades the untick to every loaded descendant.
		if (independent == false) {
			((DictTreeItem) this.getRoot()).setIndeterminate(false);
			((DictTreeItem) this.getRoot()).setSelected(true);
			((DictTreeItem) this.getRoot()).setSelected(false);
		} else {
			// An array copy is iterated because unticking fires the handler, which removes entries
			// from selectionItems during the loop.
			DictTreeItem[] items = selectionItems.values().toArray(new DictTreeItem[0]);
			for (DictTreeItem item : items) {
				item.setSelected(false);
				item.setIndeterminate(false);
			}
		}
	}
	
	/**
	 * Restores a freshly loaded child's box from the stored maps: a key in selectionItems gives a
	 * full tick, and in dependent mode a key in indeterminatedItems gives a half tick. Nodes found
	 * in neither map keep their state.
	 */
	private void isSelected(DictTreeItem treeItem) {
		boolean selected = selectionItems.containsKey(treeItem.getKey());
		if (independent == false) {
			if (selected) {
				treeItem.setSelected(selected);
				treeItem.setIndeterminate(false);
			} else if (indeterminatedItems.containsKey(treeItem.getKey())) {
				treeItem.setSelected(true);
				treeItem.setIndeterminate(true);
			}
		} else {
			selected = selectionItems.containsKey(treeItem.getKey());
			if (selected) {
				treeItem.setSelected(selected);
			}
		}
	}
	
	public boolean setSelectionItem(DictTreeItem item) {
		boolean same = false;
		// Compares by reference, then by equals on ItemData. Returns true only when selectionItem
		// was replaced, so null followed by null returns false.
		if (selectionItem == item) {
			same = true;
		} else if (selectionItem != null && selectionItem.equals(item)){
			same = true;
		}
		
		if (same == false) {
			selectionItem = item;
		}
		
		return !same;
	}
	
	/*
	 * 通过节点设置勾选状态
	 */
	public boolean setSelectionItems(List<DictTreeItem> items) throws Throwable {
		boolean same = false;
		if (selectionItems == items) {
			same = true;
		} else if (selectionItems != null && items != null) {
			// Treated as unchanged only when the new items are exactly the ticked ones.
			same = selectionItems.size() == items.size() && selectionItems.values().containsAll(items);
		}

		// Example: ticked {A, B} and items [B, A] match in size and content, so nothing changes
		// and false is returned. Items [A] differ in size, so every tick is cleared and only A is
		// ticked.
		if (same == false) {
			// Runs before the maps are emptied because in independent mode it walks selectionItems
			// to untick each box.
			clearSelected();
			selectionItems.clear();
			indeterminatedItems.clear();
			if (items != null) {
				for (DictTreeItem treeItem : items) {
					treeItem.setSelected(true);
					selectionItems.put(treeItem.getKey(), treeItem);
				}
			}
		}
		return !same;
	}
	
	void loadChildren(DictTreeItem parent) throws Throwable {
		// Loaded nodes return at once; this method never sets the loaded flag itself.
		if (parent.isLoaded()) return;
		ArrayList<DictTreeItem> children = treeDataSource.loadChildren(parent);
		for (final DictTreeItem treeItem : children) {
			if (showCheckBox) {
				if (treeItem.isSelected() || treeItem.isIndeterminate()) {
					selectionItems.put(treeItem.getKey(), treeItem);
				} else {
					isSelected(treeItem);
				}
				treeItem.addEventHandler(CheckBoxTreeItem.checkBoxSelectionChangedEvent(), selectionChangeEventHandler);
			}
			treeItem.expandedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable,
						Boolean oldValue, Boolean newValue) {
					try {
						loadChildren(treeItem);
						// On expand in single mode, selectionItem is selected in the view again.
						if (newValue) {
							if (!showCheckBox) {
								if (selectionItem != null) {
									getSelectionModel().select(selectionItem);
								}
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	private SelectionChangeEventHandler selectionChangeEventHandler = new SelectionChangeEventHandler();
	/**
	 * Attached to the root and every loaded child, and the event travels up through parent items,
	 * so one change may arrive several times; put and remove by key make repeats harmless. A fully
	 * ticked node is added. A ticked but half-ticked node is replaced by its fully ticked direct
	 * children. Anything else is removed.
	 */
	class SelectionChangeEventHandler implements EventHandler<CheckBoxTreeItem.TreeModificationEvent<ItemData>> {

		@Override
		public void handle(	CheckBoxTreeItem.TreeModificationEvent<ItemData> event) {
			DictTreeItem treeItem = (DictTreeItem) event.getTreeItem();
			if (treeItem != null) {
				if (treeItem.isSelected() && treeItem.isIndeterminate() == false) {
					selectionItems.put(treeItem.getKey(), treeItem);
				} else if (treeItem.isSelected()) {
					DictTreeItem item = selectionItems.remove(treeItem.getKey());//父节点
					if (item != null) {
						for (TreeItem<ItemData> child : item.getChildren()) {
							if (((DictTreeItem) child).isSelected() && ((DictTreeItem) child).isIndeterminate() == false) {
								selectionItems.put(((DictTreeItem) child).getKey(), (DictTreeItem) child);
							}
						}
					}
				} else {
					selectionItems.remove(treeItem.getKey());
				}
			}
		}
	}
	
	public void collapseAll() {
		TreeItem<ItemData> root = this.getRoot();
		if (root != null) {
			collapseNode(root);
		}
	}
	
	private void collapseNode(TreeItem<ItemData> treeItem) {
		if (treeItem != null && treeItem.getChildren().size() > 0) {
			for (int i = 0; i < treeItem.getChildren().size(); i++) {
				collapseNode(treeItem.getChildren().get(i));
			}
			treeItem.setExpanded(false);
		}
	}
}
