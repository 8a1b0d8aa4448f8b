/*
 * Builds the editor for one form's rights. It has two tree tables: operations with a has-rights
 * column, and fields with visible and enable columns, each column headed by a select-all check
 * box. showData clears both trees, asks the proxy for the form's rights as JSON, rebuilds the
 * trees under their hidden roots and sets the header boxes. saveRights reads the same widgets back
 * and sends them to the proxy. Type Operator picks the operator calls and any other type picks the
 * role calls.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ISetRightsProxy;
import com.vellelia.yigo.view.proxy.SetRightsProxyFactory;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableColumn.CellDataFeatures;

import org.json.JSONArray;
import org.json.JSONObject;

// 表单权限管理
public class FormRightsDataPane {
	/**
	 * Split pane with the operation tree on the left and the field tree on the right; toPane hands
	 * it to the owning view.
	 */
	private SplitPane pane = new SplitPane();
	private ISetRightsProxy proxy = null;
	private VE ve = null;
	/**
	 * Header check boxes for the three select-all flags; saveRights reads them directly, so their
	 * state decides whether item lists are sent at all.
	 */
	CheckBox allOptRights = new CheckBox();
	CheckBox allVisibleRights = new CheckBox();
	CheckBox allEnableRights = new CheckBox();
	ColumnTreeTableView<RightsListItem> optList = new ColumnTreeTableView<RightsListItem>();
	ColumnTreeTableView<RightsItem> fieldList = new ColumnTreeTableView<RightsItem>();
	public FormRightsDataPane(VE ve) {
		this.ve = ve;
		this.proxy = SetRightsProxyFactory.getInstance().newProxy(this.ve);
		this.initOptList();
		this.initFieldList();
		this.pane.getItems().addAll(this.optList, this.fieldList);
		this.pane.setDividerPositions(0.34, 0.66);
	}

	private JSONObject loadFormRightsData(String formKey, String type, long oid) throws Throwable {
		JSONObject data = null;
		if(type.equals("Operator")) {
			data = this.proxy.loadOperatorFormRightsData(formKey, oid);
		} else {
			data = this.proxy.loadRoleFormRightsData(formKey, oid);
		}
		return data;
	}
	
	public void showData(String formKey, String type, long oid) throws Throwable {
		this.clear();
		JSONObject result = this.loadFormRightsData(formKey, type, oid);
		// getBoolean and getJSONArray throw a JSONException on a missing key, so the result must
		// hold defStatus, hasAllOptRights, optData and fieldData; the two field flags are read
		// only when fieldData is non-empty.
		final boolean defStatus = result.getBoolean("defStatus");
		final boolean hasOptRights =  result.getBoolean("hasAllOptRights");
		this.allOptRights.setSelected(hasOptRights);
		final JSONArray optData = result.getJSONArray("optData");
		this.loadOptData(optData, this.optList.getRoot());

		final JSONArray fieldData = result.getJSONArray("fieldData");
		this.loadFieldData(fieldData, this.fieldList.getRoot());
		if (fieldData.length() > 0) {
			final boolean hasVisibleRights = result.getBoolean("hasAllVisibleRights");
			final boolean hasEnableRights = result.getBoolean("hasAllEnableRights");
			this.allVisibleRights.setSelected(hasVisibleRights);
			this.allEnableRights.setSelected(hasEnableRights);
		} else {
			this.allVisibleRights.setSelected(false);
			this.allEnableRights.setSelected(false);
		}
		final TreeItem<RightsItem> root = this.fieldList.getRoot();
		// defStatus overrides the loaded field flags: every field is made visible, and every field
		// not marked modified is made enabled.
		if (defStatus) {
			this.allVisibleRights.setSelected(true);
			this.checkChildTreeItem(root, true, true);
			this.allEnableRights.setSelected(true);
			this.checkChildTreeItem(root, true, false);
		}
	}
	
	private void loadFieldData(JSONArray visibleData, TreeItem<RightsItem> root) throws Throwable {
		for(int i = 0; i < visibleData.length(); i++) {
			JSONObject item = visibleData.getJSONObject(i);
			RightsItem value = new RightsItem();
			value.key = item.getString("key");
			value.caption = item.getString("caption");
			value.setVisible(item.getBoolean("visible"));
			// An item without an enable key is marked modified and keeps RightsItem's default
			// enable value; checkChildTreeItem then never changes its enable flag.
			if(!item.has("enable")) {
				value.modified = true;
			} else {
				value.setEnable(item.getBoolean("enable"));
			}
			TreeItem<RightsItem> ti = new TreeItem<RightsItem>();
			ti.setValue(value);
			// Nested fields come from the optional items array and are attached under this node
			// before it joins its parent.
			final JSONArray children = item.optJSONArray("items");
			if (children != null && children.length() > 0) {
				this.loadFieldData(children, ti);
			}
			root.getChildren().add(ti);
		}
	}
	
	private void loadOptData(final JSONArray array, final TreeItem<RightsListItem> root) throws Throwable {
		for (int i = 0; i < array.length(); ++i) {
			final JSONObject item = array.getJSONObject(i);
			RightsListItem value = new RightsListItem();
			value.key = item.getString("key");
			value.caption = item.getString("caption");
			value.setSelected(item.getBoolean("hasRights"));
			TreeItem<RightsListItem> treeItem = new TreeItem<RightsListItem>();
			treeItem.setValue(value);
			final JSONArray items = item.optJSONArray("items");
			if (items != null && items.length() > 0) {
				this.loadOptData(items, treeItem);
			}
			root.getChildren().add(treeItem);
		}
	}
	
	
	private void initOptList() {
		// 名称
		TreeTableColumn nameCol = new TreeTableColumn(StringTable.getString((this.ve.getEnv()), "", "Key"));
		nameCol.setId("key");
		final TreeTableColumn captionCol = new TreeTableColumn(StringTable.getString((this.ve.getEnv()), "", "Name"));
		captionCol.setId("name");
		FormCellValueFactory cvf = new FormCellValueFactory(this);

		nameCol.setCellValueFactory(cvf);
		captionCol.setCellValueFactory(cvf);
		//选择
		final TreeTableColumn hasRightsCol = new TreeTableColumn(StringTable.getString((this.ve.getEnv()), "", "HasRights"));
		hasRightsCol.setId("hasRights");
		hasRightsCol.setGraphic(this.allOptRights);
		this.allOptRights.setDisable(true);
		this.allOptRights.setOnAction(new OptRightsSelectAllHandler(this));
		hasRightsCol.setPrefWidth(100);
		hasRightsCol.setCellFactory(new CheckBoxCellFactory(this));
		// The column is bound to each RightsListItem's selected property, which
		// getCheckedOptRights later reads.
		hasRightsCol.setCellValueFactory((Callback) -> {
			return ((RightsListItem) ((CellDataFeatures) Callback).getValue().getValue()).selected;
		});
		
		this.optList.addColumn(captionCol);
		this.optList.addColumn(nameCol);
		this.optList.addColumn(hasRightsCol);
		
		// A placeholder root keyed root holds the loaded operations; it is expanded and hidden so
		// its children appear as top-level rows.
		RightsListItem item = new RightsListItem();
		item.key = "root";
		item.caption = "root";
		TreeItem<RightsListItem> root = new TreeItem<>();
		root.setValue(item);
		root.setExpanded(true);
		
		this.optList.setRoot(root);
		this.optList.setShowRoot(false);
	}

	private void initFieldList() {
		// 名称
		TreeTableColumn nameCol = new TreeTableColumn(StringTable.getString((this.ve.getEnv()), "", "Key"));
		nameCol.setId("key");
		final TreeTableColumn captionCol = new TreeTableColumn(StringTable.getString((this.ve.getEnv()), "", "Name"));
		captionCol.setId("name");
		TreeColumnTextFactory cvf = new TreeColumnTextFactory(this);
		nameCol.setCellValueFactory(cvf);
		captionCol.setCellValueFactory(cvf);
		
		//可见
		final TreeTableColumn visibleCol = new TreeTableColumn(StringTable.getString((this.ve.getEnv()), "", "Visible"));
		visibleCol.setId("visible");
		visibleCol.setGraphic(this.allVisibleRights);
		this.allVisibleRights.setDisable(true);
		this.allVisibleRights.setOnAction(new FormVisibleAllAction(this));
		visibleCol.setPrefWidth(100);
		visibleCol.setCellFactory(new FormVisibleCellFactory(this));
		visibleCol.setCellValueFactory((Callback) -> {
			return ((RightsItem) ((CellDataFeatures) Callback).getValue().getValue()).visible;
		});

		//编辑
		final TreeTableColumn enableCol = new TreeTableColumn(StringTable.getString((this.ve.getEnv()), "", "Enable"));
		enableCol.setId("enable");
		enableCol.setGraphic(this.allEnableRights);
		this.allEnableRights.setDisable(true);
		this.allEnableRights.setOnAction(new FormEnableAllAction(this));
		enableCol.setPrefWidth(100);
		// Unlike the visible column, the enable cell factory also receives the column itself.
		enableCol.setCellFactory(new FormEnableCellFactory(this, enableCol));
		enableCol.setCellValueFactory((Callback) -> {
			return ((RightsItem) ((CellDataFeatures) Callback).getValue().getValue()).enable;
		});
		this.fieldList.addColumn(captionCol);
		this.fieldList.addColumn(nameCol);
		this.fieldList.addColumn(visibleCol);
		this.fieldList.addColumn(enableCol);
		
		RightsItem item = new RightsItem();
		item.key = "root";
		item.caption = "root";
		TreeItem<RightsItem> root = new TreeItem<RightsItem>();
		root.setValue(item);
		root.setExpanded(true);
		
		this.fieldList.setRoot(root);
		this.fieldList.setShowRoot(false);
	}
	
	/**
	 * Sets the chosen flag on every ancestor up to and including the hidden root, not on the item
	 * itself. Example: for a field under a top-level group, with checked true and isVisible true,
	 * the group and the root both become visible.
	 */
	final void checkParentTreeItem(final TreeItem<RightsItem> item, final boolean checked, final boolean isVisible) {
		TreeItem<RightsItem> parent = item;
		while ((parent = parent.getParent()) != null) {
			if (isVisible) {
				parent.getValue().setVisible(checked);
			}
			else {
				parent.getValue().setEnable(checked);
			}
		}
	}
	
	/**
	 * Applies the flag to all descendants depth-first and leaves the item itself unchanged; for
	 * the enable flag, descendants marked modified are skipped but their own children are still
	 * visited.
	 */
	final void checkChildTreeItem(final TreeItem<RightsItem> item, final boolean checked, final boolean isVisible) {
		if (item.isLeaf()) {
			return;
		}
		final ObservableList<TreeItem<RightsItem>> children = item.getChildren();
		for (final TreeItem<RightsItem> treeItem : children) {
			if (isVisible) {
				treeItem.getValue().setVisible(checked);
			}
			else {
				if (!treeItem.getValue().modified) {
					treeItem.getValue().setEnable(checked);
				} 
			
			}
			this.checkChildTreeItem(treeItem, checked, isVisible);
		}
	}
	
	public Node toPane() {
		return this.pane;
	}
	
	/**
	 * Turning editing on enables the three header boxes and makes both tree tables editable; false
	 * disables them again.
	 */
	public void setEnable(boolean bEnable) {
		this.allOptRights.setDisable(!bEnable);
		this.allVisibleRights.setDisable(!bEnable);
		this.allEnableRights.setDisable(!bEnable);
		this.optList.setEditable(bEnable);
		this.fieldList.setEditable(bEnable);
	}
	
	/**
	 * Removes only the loaded rows; the hidden roots stay, so the next showData can add under
	 * them.
	 */
	public void clear() {
		this.optList.getRoot().getChildren().clear();
		this.fieldList.getRoot().getChildren().clear();
	}
	
	public void saveRights(String fullFormKey,  String type, long oid) throws Throwable {
		boolean hasAllOptRights = this.allOptRights.isSelected();
		boolean hasAllVisibleRights = this.allVisibleRights.isSelected();
		boolean hasAllEnableRights = this.allEnableRights.isSelected();
		
		// A list stays null when its all-rights flag is set, so only the flag describes that part.
		List<String> checkedOperation = null;
		List<String> visibleFields = null;
		List<String> enableFields = null;
        if (!hasAllOptRights) {
            checkedOperation = new ArrayList<String>();
            this.getCheckedOptRights(this.optList.getRoot().getChildren(), checkedOperation);
        }
        // Both field lists are built when either field flag is clear, so a checked all-visible box
        // still sends a visible list along with the enable list.
        if (!hasAllVisibleRights || !hasAllEnableRights) {
            visibleFields = new ArrayList<String>();
            enableFields = new ArrayList<String>();
            this.getUnCheckedFieldRights(this.fieldList.getRoot().getChildren(), visibleFields, enableFields);
        }
        if (type.equals("Operator")) {
        	this.proxy.saveOperatorFormRights(fullFormKey, oid, checkedOperation, visibleFields, enableFields, hasAllOptRights, hasAllVisibleRights, hasAllEnableRights);
        } else {
        	this.proxy.saveRoleFormRights(fullFormKey, oid, checkedOperation, visibleFields, enableFields, hasAllOptRights, hasAllVisibleRights, hasAllEnableRights);
        }
	}

	private void getCheckedOptRights(final List<TreeItem<RightsListItem>> children, final List<String> checked) {
		for (final TreeItem<RightsListItem> child : children) {
			final TreeItem<RightsListItem> treeItem = child;
			final RightsListItem value = treeItem.getValue();

			// A selected branch and its selected children are all added, and an unselected branch
			// is still searched.
			if (value.selected.get()) {
				checked.add(value.key);
			}
			if (!treeItem.isLeaf()) {
				this.getCheckedOptRights(treeItem.getChildren(), checked);
			}
		}
	}
	
	private void getUnCheckedFieldRights(final List<TreeItem<RightsItem>> children, final List<String> visible, final List<String> enable) {
		for (final TreeItem<RightsItem> child : children) {
			final TreeItem<RightsItem> treeItem = child;
			final RightsItem value = treeItem.getValue();
			final boolean _visible = value.visible.get();
			final boolean _enable = value.enable.get();
			final String key = value.key;
			
			// Example: visible false and enable false adds the key to both lists; visible true and
			// enable false adds it to the enable list only; enable true adds it to neither.
			if (!_enable) {
				enable.add(key);
				if(!_visible) {
					visible.add(key);
				}
			}
			if (!treeItem.isLeaf()) {
				this.getUnCheckedFieldRights(treeItem.getChildren(), visible, enable);
			}
		}
	}
}
