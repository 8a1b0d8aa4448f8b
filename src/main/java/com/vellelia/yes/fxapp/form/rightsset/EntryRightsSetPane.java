/*
 * Shows the menu entries described by the JSON array as a tree of check boxes, loads which ones an
 * operator or role holds through an ISetRightsProxy, and saves the checked set back. Tree items
 * are non-independent, so checking a parent checks its descendants, and a parent shows as
 * indeterminate when only some children are checked. Editing starts disabled; setEnable sets the
 * shared enable property, which RefreshListener observes, and the select-all box. loadData must
 * run before saveRights or reLoadData, since both use the stored type and oid.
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
import javafx.geometry.Insets;
import javafx.scene.control.CheckBox;
import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

import org.json.JSONArray;
import org.json.JSONObject;

// 菜单权限管理
public class EntryRightsSetPane extends BorderPane implements IRightsSetPane {
	TreeView<EntryItem> treeView = null;
	CheckBox selectAll = null;
	private VE ve = null;
	private ISetRightsProxy setRightsProxy = null;
	SimpleBooleanProperty enable = new SimpleBooleanProperty();
	/**
	 * One handler instance is attached to every tree item made by createTreeItem.
	 */
	private TreeChangeHandler selectionChangeEventHandler = new TreeChangeHandler(this);
	
	private String type;
	private long oid;

	public EntryRightsSetPane(VE ve, JSONArray arrays) throws Throwable {
		this.ve = ve;
		this.setRightsProxy = SetRightsProxyFactory.getInstance().newProxy(ve);
		init(arrays);
	}

	private void init(JSONArray arrays) throws Throwable {
		treeView = new TreeView();
		treeView.setShowRoot(false);

		HBox hBox = new HBox();
		hBox.setSpacing(4.0);
		hBox.setPadding(new Insets(5, 15, 5, 24));
		selectAll = new CheckBox("");
		selectAll.setOnAction(new SelectAllHandler(this));
		hBox.getChildren().addAll(selectAll, new Label(StringTable.getString(ve.getEnv(), "", "SelectAll")));

		treeView.setCellFactory(new EntryCellFactory(this));

		// The root is built only when entries exist, so with an empty array the tree has no root.
		if (arrays.length() > 0) {
			TreeItem<EntryItem> root = createTreeItem("root", "root");
			treeView.setRoot(root);
			loadEntry(root, arrays);
		}

		setTop(hBox);
		setCenter(treeView);

		selectAll.setDisable(true);
		treeView.setEditable(false);
		enable.set(false);
		enable.addListener(new RefreshListener(this));
	}

	private void loadEntry(TreeItem<EntryItem> parent, JSONArray ja) {
		if (ja != null && ja.length() > 0) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				TreeItem<EntryItem> ti = createTreeItem(jo.getString("key"), jo.getString("caption"));
				// Children come from the optional items array; optJSONArray yields null when it is
				// absent, and loadEntry then treats the node as a leaf.
				loadEntry(ti, jo.optJSONArray("items"));
				parent.getChildren().add(ti);
			}
		}
	}

	@Override
	public void setEnable(boolean bEnable) {
		this.enable.set(bEnable);
		this.selectAll.setDisable(!bEnable);
	}

	private TreeItem<EntryItem> createTreeItem(String key, String caption) {
		CheckBoxTreeItem<EntryItem> ti = new CheckBoxTreeItem();
		EntryItem ei = new EntryItem();
		ei.key = key;
		ei.caption = caption;
		ti.setValue(ei);
		// Non-independent mode makes selection propagate between parent and children, which
		// loadData relies on to clear and fill the whole tree through the root.
		ti.setIndependent(false);
		ti.addEventHandler(CheckBoxTreeItem.<EntryItem>checkBoxSelectionChangedEvent(), selectionChangeEventHandler);
		return ti;
	}

	/**
	 * Selects only leaves whose key is listed; branch nodes take their checked or indeterminate
	 * state from their children. Example: with keys [A1] and branch A holding leaves A1 and A2, A1
	 * is checked and A becomes indeterminate.
	 */
	private void setEntryRights(CheckBoxTreeItem<EntryItem> parent, List<String> keys) {
		List<TreeItem<EntryItem>> children = parent.getChildren();
		for (TreeItem<EntryItem> ti : children) {
			EntryItem ei = ti.getValue();
			if (keys.contains(ei.key)) {
				if (ti.isLeaf()) {
					((CheckBoxTreeItem<EntryItem>) ti).setSelected(true);
					((CheckBoxTreeItem<EntryItem>) ti).setIndeterminate(false);
				}
			}
			if (!ti.isLeaf()) {
				setEntryRights((CheckBoxTreeItem<EntryItem>) ti, keys);
			}
		}
	}

	public void loadData(String type, long oid) throws Throwable {
		this.type = type;
		this.oid = oid;
		
		EntryRights entryRights = null;
		// Any type other than Operator or Role leaves entryRights null, so the tree is only
		// cleared.
		if (type.equals("Operator")) {
			entryRights = setRightsProxy.loadOperatorEntryRightsData(oid);
		} else if (type.equals("Role")) {
			entryRights = setRightsProxy.loadRoleEntryRightsData(oid);
		}
		CheckBoxTreeItem<EntryItem> root = (CheckBoxTreeItem<EntryItem>) this.treeView.getRoot();
		// Selecting and then deselecting the root pushes a change through every descendant, so
		// earlier checks are cleared even if the root was already unselected.
		root.setSelected(true);
		root.setIndeterminate(false);
		root.setIndependent(false);
		root.setSelected(false);
		if (entryRights == null)
			return;
		if (entryRights.hasAllRights()) {
			root.setSelected(true);
			root.setIndeterminate(false);
			return;
		}
		this.setEntryRights(root, entryRights.getRightsList());
	}
	
	@Override
	public void reLoadData() throws Throwable {
		this.loadData(this.type, this.oid);
	}
	
	@Override
	public void saveRights() throws Throwable {
		boolean hasAllEntryRights;
		List<String> entryList = null;
		// When select-all is checked the list stays null and only the all-rights flag is sent.
		if (!(hasAllEntryRights = selectAll.isSelected())) {
			entryList = new ArrayList<String>();
			getCheckedEntryRights(treeView.getRoot().getChildren(), entryList);
		}
		if (type.equals("Operator")) {
			setRightsProxy.saveOperatorEntryRights(oid, entryList, hasAllEntryRights);
		} else if (type.equals("Role")) {
			setRightsProxy.saveRoleEntryRights(oid, entryList, hasAllEntryRights);
		}
	}

	private void getCheckedEntryRights(List<TreeItem<EntryItem>> children, List<String> entryList) {
		for (TreeItem<EntryItem> ti : children) {
			CheckBoxTreeItem<EntryItem> cbti = (CheckBoxTreeItem<EntryItem>) ti;
			// Indeterminate branches are included, so a parent menu is saved whenever some of its
			// children are checked.
			if (cbti.isSelected() || cbti.isIndeterminate()) {
				entryList.add(cbti.getValue().key);
			}
			if (!cbti.isLeaf()) {
				getCheckedEntryRights(cbti.getChildren(), entryList);
			}
		}
	}
}
