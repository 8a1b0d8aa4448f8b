/*
 * Shows and edits one form's rights for an operator or a role in a split pane holding two tree
 * tables: operations with a single hasRights flag, and fields with visible and enable flags. Each
 * rights column has a header checkbox for the matching "all" flag. showData clears both trees,
 * loads one JSON object through the proxy and fills the trees recursively. saveRights reads the
 * header boxes and tree entries back and passes key lists to the matching proxy save call.
 * Clicking a row's box also updates related rows, and the header boxes start disabled, so the pane
 * stays read-only until setEnable(true) is called.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ISetRightsProxy;
import com.vellelia.yigo.view.proxy.SetRightsProxyFactory;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.cell.CheckBoxTreeTableCell;
import javafx.util.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormRightsDataPane {

	/**
	 * Holds optList and fieldList side by side; toPane hands this node to the caller.
	 */
	private SplitPane pane = new SplitPane();
	/**
	 * Created from ve in the constructor; every load and save below goes through it.
	 */
	private ISetRightsProxy proxy = null;
	private VE ve = null;
	/**
	 * The selection state of these three header boxes is exactly what saveRights sends as the
	 * hasAll flags.
	 */
	CheckBox allOptRights = new CheckBox();
	CheckBox allVisibleRights = new CheckBox();
	CheckBox allEnableRights = new CheckBox();

	/**
	 * Both trees get a hidden placeholder root in the init methods; loaded entries are always
	 * added as children of that root.
	 */
	FormRightsTreeTableView<OptEntry> optList = new FormRightsTreeTableView<>();
	FormRightsTreeTableView<FieldEntry> fieldList = new FormRightsTreeTableView<>();

	public FormRightsDataPane(VE ve) {
		this.ve = ve;
		proxy = SetRightsProxyFactory.getInstance().newProxy(ve);
		this.initOptList();
		this.initFieldList();

		pane.getItems().addAll(optList, fieldList);
		pane.setDividerPositions(0.34, 0.66);
	}

	/**
	 * Only the exact string "Operator" selects operator data; any other value loads role data, and
	 * a null type throws at equals.
	 */
	private JSONObject loadFormRightsData(String formKey, String type, long oid) throws Throwable {
		JSONObject object = null;
		if (type.equals("Operator")) {
			object = proxy.loadOperatorFormRightsData(formKey, oid);
		}
		else {
			object = proxy.loadRoleFormRightsData(formKey, oid);
		}
		return object;
	}

	/**
	 * Clearing first matters because the load methods only append, so without it a second call
	 * would stack rows under the old ones.
	 */
	public void showData(String formKey, String type, long oid) throws Throwable {
		this.clear();
		JSONObject object = loadFormRightsData(formKey, type, oid);
		// getBoolean throws if a key is absent, so the JSON must always carry defStatus,
		// hasAllOptRights, optData and fieldData.
		boolean defStatus = object.getBoolean("defStatus");
		boolean hasAllOpt = object.getBoolean("hasAllOptRights");
		this.allOptRights.setSelected(hasAllOpt);
		JSONArray optArray = object.getJSONArray("optData");
		loadOptData(optArray, this.optList.getRoot());
		JSONArray fieldArray = object.getJSONArray("fieldData");
		loadFieldData(fieldArray, this.fieldList.getRoot());

		// The visible and enable "all" flags are read only when fields exist, so the JSON may omit
		// them for a form with no fields, and both boxes are then cleared.
		if (fieldArray.length() > 0) {
			boolean hasAllVisible = object.getBoolean("hasAllVisibleRights");
			boolean hasAllEnable = object.getBoolean("hasAllEnableRights");
			this.allVisibleRights.setSelected(hasAllVisible);
			this.allEnableRights.setSelected(hasAllEnable);
		}
		else {
			this.allVisibleRights.setSelected(false);
			this.allEnableRights.setSelected(false);
		}
		TreeItem<FieldEntry> root = fieldList.getRoot();
		// defStatus overrides whatever was loaded: every field becomes visible, every editable
		// field becomes enabled, and both header boxes end up checked.
		if(defStatus) {
			this.allVisibleRights.setSelected(true);
			this.checkChildTreeItem(root, true, true);
			this.allEnableRights.setSelected(true);
			this.checkChildTreeItem(root, true, false);
		}
	}

	/**
	 * Builds the tree depth first: a row's children are attached before the row joins its parent,
	 * and an absent "items" array makes the row a leaf.
	 */
	private void loadFieldData(JSONArray fieldArray, TreeItem<FieldEntry> parent) throws Throwable {
		JSONObject json = null;
		for (int i = 0; i < fieldArray.length(); i++) {
			json = fieldArray.getJSONObject(i);
			FieldEntry fieldEntry = new FieldEntry();
			fieldEntry.setKey(json.getString("key"));
			fieldEntry.setCaption(json.getString("caption"));
			fieldEntry.setVisible(json.getBoolean("visible"));
			// Without an "enable" key the entry is marked enable-disabled instead of getting a
			// value; the enable cell and the bulk enable updates then skip it.
			boolean b = json.has("enable");
			if(!b) {
				fieldEntry.setEnableDisable(true);
			} else {
				fieldEntry.setEnable(json.getBoolean("enable"));
			}
			TreeItem<FieldEntry> treeItem = new TreeItem<FieldEntry>();
			treeItem.setValue(fieldEntry);
			JSONArray array = json.optJSONArray("items");
			if (array != null && array.length() > 0) {
				loadFieldData(array, treeItem);
			}
			parent.getChildren().add(treeItem);
		}

	}

	/**
	 * Same recursive build as loadFieldData, but each entry carries only the hasRights flag.
	 */
	private void loadOptData(JSONArray optArray, TreeItem<OptEntry> parent) throws Throwable {

		JSONObject json = null;
		for (int i = 0; i < optArray.length(); i++) {
			json = optArray.getJSONObject(i);
			OptEntry optEntry = new OptEntry();
			optEntry.setKey(json.getString("key"));
			optEntry.setCaption(json.getString("caption"));
			optEntry.setHasRights(json.getBoolean("hasRights"));
			TreeItem<OptEntry> treeItem = new TreeItem<OptEntry>();
			treeItem.setValue(optEntry);
			JSONArray array = json.optJSONArray("items");
			if (array != null && array.length() > 0) {
				loadOptData(array, treeItem);
			}
			parent.getChildren().add(treeItem);
		}

	}

	private void initOptList() {
		// The column ids set here are what the shared cell value callback checks to choose which
		// text to show.
		TreeTableColumn<OptEntry, String> code = new TreeTableColumn<OptEntry, String>(StringTable.getString(ve.getEnv(), "", "Key"));
		code.setId("key");
		TreeTableColumn<OptEntry, String> name = new TreeTableColumn<OptEntry, String>(StringTable.getString(ve.getEnv(), "", "Name"));
		name.setId("name");
		// Shared by both text columns: id "key" shows the key, and any other id shows the caption,
		// falling back to the key when the caption is empty. For example, caption "" and key
		// "Save" show "Save" in both columns.
		Callback<TreeTableColumn.CellDataFeatures<OptEntry, String>, ObservableValue<String>> callBack = new Callback<TreeTableColumn.CellDataFeatures<OptEntry, String>, ObservableValue<String>>() {
			@SuppressWarnings("null")
			@Override
			public ObservableValue<String> call(TreeTableColumn.CellDataFeatures<OptEntry, String> param) {
				TreeItem<OptEntry> treeItem = param.getValue();
				if (treeItem == null) {
					return new ReadOnlyStringWrapper("");
				}
				String key = param.getTreeTableColumn().getId();
				String value = "";
				if (key.equals("key")) {
					value = treeItem.getValue().getKey();
				}
				else {
					value = treeItem.getValue().getCaption();
					if (value.isEmpty()) {
						value = treeItem.getValue().getKey();
					}
				}
				return new ReadOnlyStringWrapper(value);
			}
		};
		code.setCellValueFactory(callBack);
		name.setCellValueFactory(callBack);
		TreeTableColumn<OptEntry, Boolean> hasRights = new TreeTableColumn<OptEntry, Boolean>(StringTable.getString(ve.getEnv(), "", "HasRights"));
		hasRights.setId("hasRights");
		// Placing the checkbox as the column graphic puts it in the column header.
		hasRights.setGraphic(allOptRights);
		allOptRights.setDisable(true);
		// An indeterminate or unchecked box yields false and a checked box yields true. Only the
		// root's direct children are updated, not deeper rows.
		allOptRights.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				boolean b = false;
				if (allOptRights.isIndeterminate()) {
				}
				else if (allOptRights.isSelected()) {
					b = true;
				}
				else if (!allOptRights.isSelected()) {
					b = false;
				}
				TreeItem<OptEntry> root = optList.getRoot();
				for (TreeItem<OptEntry> treeItem : root.getChildren()) {
					treeItem.getValue().setHasRights(b);
				}
			}
		});
		hasRights.setPrefWidth(100);
		// CheckBoxTreeTableCell creates its own CheckBox as the cell graphic; the listener catches
		// that box when it is set and replaces its action so that a click also updates related
		// rows.
		hasRights.setCellFactory(new Callback<TreeTableColumn<OptEntry, Boolean>, TreeTableCell<OptEntry, Boolean>>() {

			@Override
			public TreeTableCell<OptEntry, Boolean> call(TreeTableColumn<OptEntry, Boolean> param) {
				CheckBoxTreeTableCell<OptEntry, Boolean> cell = new CheckBoxTreeTableCell<>();
				cell.setAlignment(Pos.CENTER);
				cell.graphicProperty().addListener(new ChangeListener<Node>() {

					@Override
					public void changed(ObservableValue<? extends Node> observable, Node oldValue, Node newValue) {
						if (newValue != null && newValue instanceof CheckBox) {
							CheckBox t = (CheckBox) newValue;
							t.setOnAction(new EventHandler<ActionEvent>() {

								@Override
								public void handle(ActionEvent event) {
									// The row is looked up by the cell's index when the click
									// happens, because cells are reused for different rows as the
									// table scrolls.
									TreeTableView<OptEntry> tableView = cell.getTreeTableView();
									TreeItem<OptEntry> treeItem = tableView.getTreeItem(cell.getIndex());
									CheckBox checkBox = (CheckBox) event.getSource();
									boolean isSelected = checkBox.isSelected();
									// Checking marks the parent and all descendants. Unchecking
									// clears the header box and the descendants, leaving the
									// parent as it was. The clicked row's own entry is set last.
									if (isSelected) {
										checkParentTreeItem(treeItem, isSelected);
										checkChildTreeItem(treeItem, isSelected);
									}
									else {
										allOptRights.setSelected(false);
										checkChildTreeItem(treeItem, isSelected);
									}
									treeItem.getValue().setHasRights(isSelected);
								}

								// Unlike the field version, this sets only the direct parent and
								// does not climb further.
								private void checkParentTreeItem(TreeItem<OptEntry> child, boolean checked) {
									TreeItem<OptEntry> parent = child.getParent();
									if (parent != null) {
										parent.getValue().setHasRights(checked);
									}
								}

								// Recurses depth first, setting every descendant; a leaf returns
								// at once.
								private void checkChildTreeItem(TreeItem<OptEntry> parent, boolean checked) {
									if (parent.isLeaf()) {
										return;
									}
									for (TreeItem<OptEntry> child : parent.getChildren()) {
										child.getValue().setHasRights(checked);
										checkChildTreeItem(child, checked);
									}
								}
							});
						}
					}
				});
				return cell;
			}
		});
		// The checkbox column shows the entry's hasRights value for each row.
		hasRights.setCellValueFactory(param -> {
			ObservableValue<Boolean> ret = param.getValue().getValue().hasRights();
			return ret;
		});
		optList.addColumn(name);
		optList.addColumn(code);
		optList.addColumn(hasRights);
		// The placeholder root is hidden and never saved, since getCheckedOptRights starts from
		// the root's children.
		OptEntry optEntry = new OptEntry();
		optEntry.setKey("root");
		optEntry.setCaption("root");
		TreeItem<OptEntry> root = new TreeItem<OptEntry>();
		root.setValue(optEntry);
		root.setExpanded(true);
		optList.setRoot(root);
		optList.setShowRoot(false);
	}

	private void initFieldList() {
		TreeTableColumn<FieldEntry, String> code = new TreeTableColumn<FieldEntry, String>(StringTable.getString(ve.getEnv(), "", "Key"));
		code.setId("key");
		TreeTableColumn<FieldEntry, String> name = new TreeTableColumn<FieldEntry, String>(StringTable.getString(ve.getEnv(), "", "Name"));
		name.setId("name");
		Callback<TreeTableColumn.CellDataFeatures<FieldEntry, String>, ObservableValue<String>> callBack = new Callback<TreeTableColumn.CellDataFeatures<FieldEntry, String>, ObservableValue<String>>() {
			@SuppressWarnings("null")
			@Override
			public ObservableValue<String> call(TreeTableColumn.CellDataFeatures<FieldEntry, String> param) {
				TreeItem<FieldEntry> treeItem = param.getValue();
				if (treeItem == null) {
					return new ReadOnlyStringWrapper("");
				}
				String key = param.getTreeTableColumn().getId();
				String value = "";
				if (key.equals("key")) {
					value = treeItem.getValue().getKey();
				}
				else {
					value = treeItem.getValue().getCaption();
					if (value.isEmpty()) {
						value = treeItem.getValue().getKey();
					}
				}
				return new ReadOnlyStringWrapper(value);
			}
		};
		code.setCellValueFactory(callBack);
		name.setCellValueFactory(callBack);
		TreeTableColumn<FieldEntry, Boolean> visible = new TreeTableColumn<FieldEntry, Boolean>(StringTable.getString(ve.getEnv(), "", "Visible"));
		visible.setId("visible");
		visible.setGraphic(allVisibleRights);
		allVisibleRights.setDisable(true);
		// Unlike the operations header, this one walks the whole tree, and unchecking it also
		// unchecks the enable header box, though row enable values stay as they were.
		allVisibleRights.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				boolean b = false;
				if (!allVisibleRights.isIndeterminate() && allVisibleRights.isSelected()) {
					b = true;
				}
				else if (!allVisibleRights.isSelected()) {
					b = false;
					allEnableRights.setSelected(false);
				}
				TreeItem<FieldEntry> root = fieldList.getRoot();
				checkChildTreeItem(root, b, true);
			}
		});
		visible.setPrefWidth(100);
		// Uses the same pattern as the operations column: a listener catches the cell's CheckBox
		// and replaces its action with one that updates related rows.
		visible.setCellFactory(new Callback<TreeTableColumn<FieldEntry, Boolean>, TreeTableCell<FieldEntry, Boolean>>() {

			@Override
			public TreeTableCell<FieldEntry, Boolean> call(TreeTableColumn<FieldEntry, Boolean> param) {
				CheckBoxTreeTableCell<FieldEntry, Boolean> cell = new CheckBoxTreeTableCell<>();
				cell.setAlignment(Pos.CENTER);
				cell.graphicProperty().addListener(new ChangeListener<Node>() {

					@Override
					public void changed(ObservableValue<? extends Node> observable, Node oldValue, Node newValue) {
						if (newValue != null && newValue instanceof CheckBox) {
							CheckBox t = (CheckBox) newValue;
							t.setOnAction(new EventHandler<ActionEvent>() {

								@Override
								public void handle(ActionEvent event) {
									TreeTableView<FieldEntry> tableView = cell.getTreeTableView();
									TreeItem<FieldEntry> treeItem = tableView.getTreeItem(cell.getIndex());
									CheckBox checkBox = (CheckBox) event.getSource();
									boolean isSelected = checkBox.isSelected();
									// Checking makes every ancestor visible, up to and including
									// the hidden root, and every descendant too. Unchecking clears
									// both header boxes and hides the descendants.
									if (isSelected) {
										checkParentTreeItem(treeItem, isSelected, true);
										checkChildTreeItem(treeItem, isSelected, true);
									}
									else {
										allVisibleRights.setSelected(false);
										allEnableRights.setSelected(false);
										checkChildTreeItem(treeItem, isSelected, true);
									}
									treeItem.getValue().setVisible(isSelected);
								}

							});
						}
					}
				});
				return cell;
			}
		});
		visible.setCellValueFactory(param -> {
			ObservableValue<Boolean> ret = param.getValue().getValue().isVisible();
			return ret;
		});
		// The enable column gets its own header box, which the visible header action also clears
		// when visible is unchecked.
		TreeTableColumn<FieldEntry, Boolean> enable = new TreeTableColumn<FieldEntry, Boolean>(StringTable.getString(ve.getEnv(), "", "Enable"));
		enable.setId("enable");
		enable.setGraphic(allEnableRights);
		allEnableRights.setDisable(true);
		// Treats indeterminate as unchecked, then sets enable on every descendant of the root
		// except rows marked enable-disabled.
		allEnableRights.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				boolean b = false;
				if (allEnableRights.isIndeterminate()) {
				}
				else if (allEnableRights.isSelected()) {
					b = true;
				}
				else if (!allEnableRights.isSelected()) {
					b = false;
				}
				TreeItem<FieldEntry> root = fieldList.getRoot();
				checkChildTreeItem(root, b, false);
			}
		});
		enable.setPrefWidth(100);
		enable.setCellFactory(new Callback<TreeTableColumn<FieldEntry, Boolean>, TreeTableCell<FieldEntry, Boolean>>() {

			@Override
			public TreeTableCell<FieldEntry, Boolean> call(TreeTableColumn<FieldEntry, Boolean> param) {
				// This subclass refreshes the disabled state on each updateItem, so a reused cell
				// follows the enable-disabled mark of whatever row it now shows.
				CheckBoxTreeTableCell<FieldEntry, Boolean> cell = new CheckBoxTreeTableCell<FieldEntry, Boolean>() {

					@Override
					public void updateItem(Boolean item, boolean empty) {
						super.updateItem(item, empty);
						// fields without an "enable" entry cannot have their enable right edited
						int rowIndex = this.getTreeTableRow().getIndex();
						TreeItem<FieldEntry> treeItem = enable.getTreeTableView().getTreeItem(rowIndex);
						if (treeItem != null && treeItem.getValue() != null && treeItem.getValue().isEnableDisable()) {
							setDisable(true);
						} else {
							setDisable(false);
						}
					}
				};
				cell.setAlignment(Pos.CENTER);
				cell.graphicProperty().addListener(new ChangeListener<Node>() {

					@Override
					public void changed(ObservableValue<? extends Node> observable, Node oldValue, Node newValue) {
						if (newValue != null && newValue instanceof CheckBox) {
							CheckBox t = (CheckBox) newValue;
							t.setOnAction(new EventHandler<ActionEvent>() {

								@Override
								public void handle(ActionEvent event) {
									TreeTableView<FieldEntry> tableView = cell.getTreeTableView();
									TreeItem<FieldEntry> treeItem = tableView.getTreeItem(cell.getIndex());
									CheckBox checkBox = (CheckBox) event.getSource();
									boolean isSelected = checkBox.isSelected();
									// Mirrors the visible handler: checking enables ancestors and
									// editable descendants, and unchecking clears only the enable
									// header box.
									if (isSelected) {
										checkParentTreeItem(treeItem, isSelected, false);
										checkChildTreeItem(treeItem, isSelected, false);
									}
									else {
										allEnableRights.setSelected(false);
										checkChildTreeItem(treeItem, isSelected, false);
									}
									treeItem.getValue().setEnable(isSelected);
								}

							});
						}
					}
				});
				return cell;
			}
		});
		// The enable column shows each field entry's enable value.
		enable.setCellValueFactory(param -> {
			FieldEntry fieldEntry = param.getValue().getValue();
			ObservableValue<Boolean> ret = fieldEntry.isEnable();
			return ret;
		});
		fieldList.addColumn(name);
		fieldList.addColumn(code);
		fieldList.addColumn(visible);
		fieldList.addColumn(enable);
		// The hidden field root gets the same placeholder key as the operations root, and the
		// parent walk below also sets its flags.
		FieldEntry fieldEntry = new FieldEntry();
		fieldEntry.setKey("root");
		fieldEntry.setCaption("root");
		TreeItem<FieldEntry> root = new TreeItem<FieldEntry>();
		root.setValue(fieldEntry);
		root.setExpanded(true);
		fieldList.setRoot(root);
		fieldList.setShowRoot(false);
	}

	/**
	 * Climbs to the top through every ancestor, including the hidden root; isVisible picks the
	 * flag. For a row three levels deep, its parent, grandparent and the root are all set.
	 */
	private void checkParentTreeItem(TreeItem<FieldEntry> child, boolean checked, boolean isVisible) {
		TreeItem<FieldEntry> parent = child.getParent();
		if (parent != null) {
			if (isVisible) {
				parent.getValue().setVisible(checked);
			} else {
				parent.getValue().setEnable(checked);
			}
			checkParentTreeItem(parent, checked, isVisible);
		}
	}

	/**
	 * Recurses depth first. For enable, rows marked enable-disabled keep their value, but their
	 * children are still visited and can change.
	 */
	private void checkChildTreeItem(TreeItem<FieldEntry> parent, boolean checked, boolean isVisible) {
		if (parent.isLeaf()) {
			return;
		}
		for (TreeItem<FieldEntry> child : parent.getChildren()) {
			if (isVisible) {
				child.getValue().setVisible(checked);
			} else {
				if (!child.getValue().isEnableDisable()) {
					child.getValue().setEnable(checked);
				}
			}
			checkChildTreeItem(child, checked, isVisible);
		}
	}

	public Node toPane() {
		return this.pane;
	}

	/**
	 * The header boxes and the trees' editable state switch together, so the row checkboxes and
	 * the "all" boxes become editable at the same time.
	 */
	public void setEnable(boolean b) {
		this.allOptRights.setDisable(!b);
		this.allVisibleRights.setDisable(!b);
		this.allEnableRights.setDisable(!b);
		this.optList.setEditable(b);
		this.fieldList.setEditable(b);
	}

	/**
	 * Removes only the loaded rows. The hidden roots and the header box states stay, which
	 * showData then resets.
	 */
	public void clear() {
		this.optList.getRoot().getChildren().clear();
		this.fieldList.getRoot().getChildren().clear();
	}

	/**
	 * An "all" flag that is set leaves its list null. Operation lists hold checked keys, while
	 * field lists hold unchecked keys.
	 */
	public void saveRights(String formKey, String type, long oid) throws Throwable {
		boolean hasAllOptRights = this.allOptRights.isSelected();
		boolean hasAllVisibleRights = this.allVisibleRights.isSelected();
		boolean hasAllEnableRights = this.allEnableRights.isSelected();
		List<String> optRights = null;
		List<String> visibleRights = null;
		List<String> enableRights = null;
		if (!hasAllOptRights) {
			optRights = new ArrayList<String>();
			getCheckedOptRights(optList.getRoot().getChildren(), optRights);
		}
		// Both field lists are built whenever either field header is unchecked, so a list may be
		// sent even when its own "all" flag is set.
		if (!hasAllVisibleRights || !hasAllEnableRights) {
			visibleRights = new ArrayList<String>();
			enableRights = new ArrayList<String>();
			getUnCheckedFieldRights(fieldList.getRoot().getChildren(), visibleRights, enableRights);
		}

		if (type.equals("Operator")) {
			proxy.saveOperatorFormRights(formKey, oid, optRights, visibleRights, enableRights, hasAllOptRights, hasAllVisibleRights, hasAllEnableRights);
		}
		else {
			proxy.saveRoleFormRights(formKey, oid, optRights, visibleRights, enableRights, hasAllOptRights, hasAllVisibleRights, hasAllEnableRights);
		}
	}

	/**
	 * Collects keys depth first from every row whose hasRights is true, at any depth.
	 */
	private void getCheckedOptRights(List<TreeItem<OptEntry>> children, List<String> list) {
		OptEntry optEntry = null;
		for (TreeItem<OptEntry> child : children) {
			optEntry = child.getValue();
			if (optEntry.hasRights().get()) {
				list.add(optEntry.getKey());
			}
			if (!child.isLeaf()) {
				getCheckedOptRights(child.getChildren(), list);
			}
		}
	}

	/**
	 * Adds a key to enable when the field is not enabled, and to visible only when it is neither
	 * enabled nor visible. Visible but disabled adds to enable only, both off adds to both, and
	 * hidden but enabled adds to neither.
	 */
	private void getUnCheckedFieldRights(List<TreeItem<FieldEntry>> children, List<String> visible, List<String> enable) {
		FieldEntry fieldEntry = null;
		for (TreeItem<FieldEntry> child : children) {
			fieldEntry = child.getValue();
			boolean bVisible = fieldEntry.isVisible().get();
			boolean bEnable = fieldEntry.isEnable().get();
			String key = fieldEntry.getKey();
			if (!bEnable) {
				enable.add(key);
				if (!bVisible) {
					visible.add(key);
				}
			}
			if (!child.isLeaf()) {
				getUnCheckedFieldRights(child.getChildren(), visible, enable);
			}
		}
	}
}
