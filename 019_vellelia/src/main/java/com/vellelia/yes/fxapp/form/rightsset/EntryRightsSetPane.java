/*
 * Lets the user tick, in a check-box tree, which entries an operator or role may use, and loads
 * and saves those entry rights through a rights proxy created from the VE. The tree is built from
 * nested JSON (key, caption, optional items) under a hidden root whose check boxes are dependent.
 * Ticking a parent ticks its subtree, and a parent shows indeterminate when only some of its
 * children are ticked. A Select all box and a handler on every item keep each other in step with
 * the root's state. loadData must run before reLoadData or saveRights, since those reuse the type
 * and id it stores.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ISetRightsProxy;
import com.vellelia.yigo.view.proxy.SetRightsProxyFactory;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.Label;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.control.cell.CheckBoxTreeCell;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntryRightsSetPane extends BorderPane implements IRightsSetPane {
	TreeView<EntryItem> treeView = null;
	CheckBox selectAll = null;
	private VE ve = null;
	private ISetRightsProxy setRightsProxy = null;

	public EntryRightsSetPane(VE ve, JSONArray entryList) throws Throwable {
		this.ve = ve;
		this.setRightsProxy = SetRightsProxyFactory.getInstance().newProxy(ve);
		init(entryList);
	}

	private void init(JSONArray entryList) throws Throwable {
		treeView = new TreeView<EntryItem>();
		this.treeView.setShowRoot(false);
		HBox hbox = new HBox();
		hbox.setSpacing(4);
		hbox.setPadding(new Insets(5, 15, 5, 24));
		selectAll = new CheckBox("");
		this.selectAll.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				// Only a definite tick selects everything. Clearing the box clears the whole tree
				// through the dependent root, and an indeterminate state changes nothing.
				if (!selectAll.isIndeterminate() && selectAll.isSelected()) {
					((CheckBoxTreeItem<EntryItem>) treeView.getRoot())
							.setSelected(true);
					((CheckBoxTreeItem<EntryItem>) treeView.getRoot())
							.setIndeterminate(false);
				} else if (!selectAll.isSelected()) {
					((CheckBoxTreeItem<EntryItem>) treeView.getRoot())
							.setSelected(false);
				}
			}
		});
		hbox.getChildren().addAll(selectAll,
				new Label(StringTable.getString(ve.getEnv(), "", "SelectAll")));
		this.treeView.setCellFactory(new Callback<TreeView<EntryItem>, TreeCell<EntryItem>>() {
			@Override
			public TreeCell<EntryItem> call(TreeView<EntryItem> param) {
				CheckBoxTreeCellImpl treeCell = new CheckBoxTreeCellImpl();
				return treeCell;
			}
		});
		// With an empty entry list no root is set, and the tree stays empty.
		if (entryList.length() > 0) {
			String key = "root";
			String caption = "root";
			TreeItem<EntryItem> root = this.createTreeItem(key, caption);
			this.treeView.setRoot(root);
			loadEntry(root, entryList);

		}
		setTop(hbox);
		setCenter(this.treeView);
		// The pane starts read-only: the Select all box and every cell check box stay disabled
		// until setEnable(true).
		this.selectAll.setDisable(true);
		this.treeView.setEditable(false);
		this.enable.set(false);
		// Redraw the cells so their check boxes follow the enabled state
		enable.addListener(new ChangeListener<Boolean>(){
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				treeView.refresh();
			}

		});
	}

	/**
	 * Recurses depth-first through each object's optional items array; a null or empty array ends
	 * the branch. Each item is added to its parent only after its own subtree is built.
	 */
	private void loadEntry(TreeItem<EntryItem> parent, JSONArray array) {
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				String key = json.getString("key");
				String caption = json.getString("caption");
				TreeItem<EntryItem> treeItem = this.createTreeItem(key, caption);
				JSONArray items = json.optJSONArray("items");
				loadEntry(treeItem, items);
				parent.getChildren().add(treeItem);
			}
		}
	}

	@Override
	public void setEnable(boolean b) {
		enable.set(b);
		this.selectAll.setDisable(!b);
	}
	
	/**
	 * While editing is off, disables the check box graphic of each rendered cell, so the ticks can
	 * be seen but not changed.
	 */
	class CheckBoxTreeCellImpl extends CheckBoxTreeCell<EntryItem> {
		@Override
		public void updateItem(EntryItem item, boolean empty) {
			super.updateItem(item, empty);
			Node n = this.getGraphic();
			if (n != null) {
				n.setDisable(!enable.getValue());
			}
		}
	}

	SimpleBooleanProperty enable = new SimpleBooleanProperty();
	private SelectionChangeEventHandler selectionChangeEventHandler = new SelectionChangeEventHandler();
	/**
	 * Runs on each item's selection change and ticks Select all only when the root is fully
	 * selected, not indeterminate.
	 */
	class SelectionChangeEventHandler implements
			EventHandler<CheckBoxTreeItem.TreeModificationEvent<EntryItem>> {

		@Override
		public void handle(CheckBoxTreeItem.TreeModificationEvent<EntryItem> event) {
			CheckBoxTreeItem<EntryItem> treeItem = event.getTreeItem();
			if (treeItem != null) {
				CheckBoxTreeItem<EntryItem> root = (CheckBoxTreeItem<EntryItem>) treeView.getRoot();
				if (!root.isIndeterminate() && root.isSelected()) {
					selectAll.setSelected(true);
				} else {
					selectAll.setSelected(false);
				}
			}

		}

	}

	private TreeItem<EntryItem> createTreeItem(String entryKey, String caption) {
		CheckBoxTreeItem<EntryItem> treeItem = new CheckBoxTreeItem<EntryItem>();
		EntryItem entryItem = new EntryItem();
		entryItem.setKey(entryKey);
		entryItem.setCaption(caption);
		treeItem.setValue(entryItem);
		treeItem.setIndependent(false);
		treeItem.addEventHandler(CheckBoxTreeItem.checkBoxSelectionChangedEvent(),
				selectionChangeEventHandler);
		return treeItem;
	}

	/**
	 * Only leaves are ticked directly; dependent parents then become selected or indeterminate
	 * from their children, so a parent key in the rights list has no effect on its own. For a tree
	 * A with leaves a1 and a2 and rights [a1], a1 is ticked and A turns indeterminate.
	 */
	private void setEntryRights(CheckBoxTreeItem<EntryItem> parent,
			List<String> rights) {
		for (TreeItem<EntryItem> item : parent.getChildren()) {
			String key = item.getValue().getKey();
			if (rights.contains(key) && item.isLeaf()) {
				((CheckBoxTreeItem<EntryItem>)item).setSelected(true);
				((CheckBoxTreeItem<EntryItem>)item).setIndeterminate(false);
			}
			if (!item.isLeaf()) {
				setEntryRights((CheckBoxTreeItem<EntryItem>)item, rights);
			}
		}
	}

	private String type;
	private long oid;

	public void loadData(String type, long oid) throws Throwable {
		this.type = type;
		this.oid  = oid;

		
		// Any type other than Operator or Role leaves entryRights null, so the tree is only
		// cleared.
		EntryRights entryRights = null;
		if (type.equals("Operator")) {
			entryRights = setRightsProxy.loadOperatorEntryRightsData(oid);

		} else if (type.equals("Role")) {
			entryRights = setRightsProxy.loadRoleEntryRightsData(oid);
		}

		// Select then deselect the root to clear every item below it
		CheckBoxTreeItem<EntryItem> root = (CheckBoxTreeItem<EntryItem>) treeView.getRoot();
		root.setSelected(true);
		root.setIndeterminate(false);
		root.setIndependent(false);
		root.setSelected(false);

		if (entryRights == null) {
			return;
		}
		
		// Full rights tick the root, which cascades to every item; otherwise the listed keys are
		// applied item by item.
		if (entryRights.hasAllRights()) {
			root.setSelected(true);
			root.setIndeterminate(false);
		} else {
			List<String> rights = entryRights.getRightsList();
			setEntryRights(root, rights);
		}
	}

	@Override
	public void reLoadData() throws Throwable {
		this.loadData(type, oid);
	}

	@Override
	public void saveRights() throws Throwable {
		// When Select all is ticked, the list stays null and only the all-rights flag is sent.
		List<String> list = null;
		boolean allRights = selectAll.isSelected();
		if (!allRights) {
			list = new ArrayList<String>();
			this.getCheckedEntryRights(this.treeView.getRoot().getChildren(),
					list);
		}
		if (type.equals("Operator")) {
			setRightsProxy.saveOperatorEntryRights(oid, list, allRights);
		} else if (type.equals("Role")) {
			setRightsProxy.saveRoleEntryRights(oid, list, allRights);
		}
	}

	/**
	 * Collects the keys of ticked and indeterminate items, so a partly ticked parent is saved too.
	 * With A indeterminate over a ticked a1, the list becomes [A, a1].
	 */
	private void getCheckedEntryRights(List<TreeItem<EntryItem>> children,
			List<String> list) {
		for (TreeItem<EntryItem> child : children) {
			if (((CheckBoxTreeItem<EntryItem>)child).isSelected() || ((CheckBoxTreeItem<EntryItem>)child).isIndeterminate()) {
				list.add(child.getValue().getKey());
			}
			if (!child.isLeaf()) {
				getCheckedEntryRights(child.getChildren(),
						list);
			}
		}
	}
}
