/*
 * Shows a dictionary's items in a tree table with a rights checkbox per row for one operator or
 * role, loads the rights through a rights proxy, tracks the user's edits and saves them back. The
 * dictionary's secondary type picks one of two modes. Type 5 loads flat pages filtered by the
 * fuzzy text and records toggled OIDs in the checked and unchecked lists. Other types load the
 * tree one level at a time as branches expand, and saving walks the loaded tree for changed flags.
 * The header checkbox sets saveType, which decides how unloaded rows default and is sent with the
 * save. showData must run before gotoPage or saveRights, because it sets itemKey, type and oid.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.fxapp.form.control.cx.CxPagination;
import com.vellelia.yes.fxapp.form.control.dict.DictIcon;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;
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
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.cell.CheckBoxTreeTableCell;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

public class DictRightsDataPane {
	/**
	 * Maximum page indicators shown by the pagination; also passed to the server on each chain
	 * page load.
	 */
	public static int PAGE_INDICATOR_COUNT = 3;
	/**
	 * Rows per page used by gotoPage for startRow and maxRows.
	 */
	public static int PAGE_ROW_COUNT = 50;
	DictRightsTreeTableView dictData = new DictRightsTreeTableView();
	private CxPagination pagination = null;
	private VBox vbox = null;
	private TextField fuzzyField = null;
	private GridPane queryPane = null;
	private boolean usePageIndex = true;
	private VE ve = null;

	/**
	 * Header checkbox for the rights column; it stays disabled until setEnable(true).
	 */
	CheckBox allRights = new CheckBox();
	private ISetRightsProxy proxy = null;

	/**
	 * Used only to compute the page count and must be positive, since it is a divisor.
	 */
	private int pageRowCount = 50;
	private int totalRowCount = 0;
	private String itemKey;
	private long oid;
	private String type;
	/**
	 * One shared handler is registered on every tree-mode item so that expanding a branch loads
	 * its children.
	 */
	private BranchEventHandler branchEventHandler = new BranchEventHandler();
	/**
	 * 0 means no header action, 1 means the header granted all, -1 means the header cleared all.
	 * Unchecking a row while the header is selected also sets it to 1.
	 */
	int saveType = 0;
	/**
	 * Filled only in chain mode. An OID sits in at most one of the two lists, because a toggle
	 * first tries to remove it from the opposite list.
	 */
	List<Long> checked = new ArrayList<>();
	List<Long> unchecked = new ArrayList<>();
	// secondary type of the dictionary; 5 is a paged (chain) dictionary
	private int dictType = 3;

	public DictRightsDataPane(VE ve) {
		this.ve = ve;
		proxy = SetRightsProxyFactory.getInstance().newProxy(ve);
		pagination = new CxPagination();
		pagination.setUsePageIndex(true);
		pagination.setSkinStyle(1);
		pagination.setMaxPageIndicatorCount(PAGE_INDICATOR_COUNT);

		// Any page index change reloads that page with bfirst false, so the header keeps its
		// current state. Errors are printed because the listener cannot throw.
		pagination.currentPageIndexProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				try {
					if (newValue != null) {
						gotoPage(newValue.intValue(), false);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

		fuzzyField = new TextField();
		fuzzyField.setPromptText("");
		// Enter reruns the fuzzy query from the first page.
		fuzzyField.setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				if (event.getCode() == KeyCode.ENTER) {
					try {
						gotoPage(0, false);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});

		Button gotoButton = new Button();
		EventHandler<ActionEvent> onActionHandler = new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				try {
					gotoPage(0, false);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		};
		gotoButton.setOnAction(onActionHandler);
		gotoButton.setGraphic(new ImageView(DictIcon.SEARCH_ICON()));
		gotoButton.setAlignment(Pos.CENTER_RIGHT);

		// Three columns: the text field grows, a fixed 5-pixel gap, then the search button.
		queryPane = new GridPane();
		ColumnConstraints column1 = new ColumnConstraints();
		column1.setHgrow(Priority.ALWAYS);
		ColumnConstraints column2 = new ColumnConstraints();
		column2.setMaxWidth(5);
		column2.setMinWidth(5);
		ColumnConstraints column3 = new ColumnConstraints();
		queryPane.getColumnConstraints().addAll(column1, column2, column3);
		queryPane.add(fuzzyField, 0, 0);
		queryPane.add(gotoButton, 2, 0);

		vbox = new VBox();
		vbox.setSpacing(5);
		vbox.setPadding(new Insets(5, 5, 5, 5));
		VBox.setVgrow(dictData, Priority.ALWAYS);
		vbox.getChildren().addAll(dictData);

		TreeTableColumn<ItemEntry, String> code = new TreeTableColumn<>(StringTable.getString(ve.getEnv(), "", "Code"));
		code.setId("Code");
		TreeTableColumn<ItemEntry, String> name = new TreeTableColumn<>(StringTable.getString(ve.getEnv(), "", "Name"));
		name.setId("Name");

		// Both text columns share this factory, which picks the field by column id. Any id other
		// than "Code" yields the name.
		Callback<TreeTableColumn.CellDataFeatures<ItemEntry, String>, ObservableValue<String>> callBack = new Callback<TreeTableColumn.CellDataFeatures<ItemEntry, String>, ObservableValue<String>>() {

			@Override
			public ObservableValue<String> call(TreeTableColumn.CellDataFeatures<ItemEntry, String> param) {
				TreeItem<ItemEntry> treeItem = param.getValue();
				if (treeItem == null) {
					return new ReadOnlyStringWrapper("");
				}
				String key = param.getTreeTableColumn().getId();
				String value = "";
				if (key.equals("Code")) {
					value = treeItem.getValue().getCode();
				} else {
					value = treeItem.getValue().getName();
				}
				return new ReadOnlyStringWrapper(value);
			}

		};

		code.setCellValueFactory(callBack);
		name.setCellValueFactory(callBack);

		TreeTableColumn<ItemEntry, Boolean> hasRights = new TreeTableColumn<>(
				StringTable.getString(ve.getEnv(), "", "HasRights"));
		hasRights.setId("hasRights");
		hasRights.setGraphic(allRights);
		hasRights.setPrefWidth(100);

		allRights.setDisable(true);
		// If the header is selected and not indeterminate, every loaded row is granted and
		// saveType becomes 1. If it is cleared, every row is revoked and saveType becomes -1. The
		// per-row lists are discarded because the header now decides every row.
		allRights.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				boolean b = false;
				if (!allRights.isIndeterminate() && allRights.isSelected()) {
					b = true;
					saveType = 1;
				} else if (!allRights.isSelected()) {
					b = false;
					saveType = -1;
				}

				DictRightsTreeItem root = (DictRightsTreeItem) dictData.getRoot();
				checkChildTreeItem(root, b);
				checked.clear();
				unchecked.clear();
			}
		});
		// CheckBoxTreeTableCell creates its checkbox graphic itself, so the listener attaches the
		// row action to each new graphic as it appears.
		hasRights.setCellFactory(new Callback<TreeTableColumn<ItemEntry, Boolean>, TreeTableCell<ItemEntry, Boolean>>() {
			@Override
			public TreeTableCell<ItemEntry, Boolean> call(TreeTableColumn<ItemEntry, Boolean> param) {
				CheckBoxTreeTableCell<ItemEntry, Boolean> cell = new CheckBoxTreeTableCell<ItemEntry, Boolean>();
				cell.setAlignment(Pos.CENTER);
				cell.graphicProperty().addListener(new ChangeListener<Node>() {
					@Override
					public void changed(ObservableValue<? extends Node> observable, Node oldValue, Node newValue) {
						if (newValue != null && newValue instanceof CheckBox) {
							((CheckBox) newValue).setOnAction(new EventHandler<ActionEvent>() {
								@Override
								public void handle(ActionEvent event) {
									TreeTableView<ItemEntry> tableView = cell.getTreeTableView();
									TreeItem<ItemEntry> treeItem = tableView.getTreeItem(cell.getIndex());
									CheckBox checkBox = (CheckBox) event.getSource();
									boolean isSelected = checkBox.isSelected();

									// Checking a row checks all its ancestors and loaded
									// descendants. Unchecking clears only the descendants, so
									// ancestors stay checked.
									if (isSelected) {
										checkParentTreeItem(treeItem, isSelected);
										checkChildTreeItem(treeItem, isSelected);
									} else {
										// The header is cleared, but saveType 1 keeps later chain
										// pages defaulting to granted. This row's removal is
										// carried by the unchecked list or by its changed flag.
										if (allRights.isSelected()) {
											allRights.setSelected(false);
											saveType = 1; // full checked
										}
										checkChildTreeItem(treeItem, isSelected);
									}

									// Net-change bookkeeping. For example, checking OID 7 gives
									// checked=[7], and unchecking it again only removes 7 from
									// checked, leaving unchecked empty.
									if (dictType == 5) {
										long oid = treeItem.getValue().getOID();
										if (isSelected) {
											if (!unchecked.remove(oid)) {
												checked.add(oid);
											}
										} else {
											if (!checked.remove(oid)) {
												unchecked.add(oid);
											}
										}
									}
									// checkChildTreeItem does not touch the item it is given, so
									// the clicked row is set here.
									treeItem.getValue().setRights(isSelected);

								}
							});
						}
					}
				});
				return cell;
			}
		});

		// Binds the cell to the item's hasRights property, so setRights calls elsewhere show up in
		// the checkbox.
		hasRights.setCellValueFactory((param) -> {
			ObservableValue<Boolean> ret = param.getValue().getValue().hasRights();
			return ret;
		});

		dictData.addColumn(code);
		dictData.addColumn(name);
		dictData.addColumn(hasRights);
	}

	/**
	 * Walks up to the root, including the root's own value. Ancestors are not marked changed.
	 */
	private void checkParentTreeItem(TreeItem<ItemEntry> child, boolean checked) {
		TreeItem<ItemEntry> parent = child.getParent();
		if (parent != null) {
			parent.getValue().setRights(checked);
			checkParentTreeItem(parent, checked);
		}
	}

	/**
	 * Only loaded children are visited. Each is marked changed, so loadChildren makes their
	 * unloaded children inherit this state and loadChangedDictRights reports them. The given item
	 * itself is left as it is.
	 */
	void checkChildTreeItem(TreeItem<ItemEntry> parent, boolean checked) {
		if (parent.isLeaf()) {
			return;
		}

		for (TreeItem<ItemEntry> child : parent.getChildren()) {
			child.getValue().setRights(checked);
			child.getValue().setChanged(true);
			checkChildTreeItem(child, checked);
		}
	}

	public void loadData() {

	}

	public void setPageRowCount(int count) {
		pageRowCount = count;
	}

	public int getPageRowCount() {
		return this.pageRowCount;
	}

	public void setTotalRowCount(int count) {
		totalRowCount = count;
		// Ceiling division: 120 rows at 50 per page gives (120+49)/50 = 3. Zero rows gives 0,
		// which is raised to 1.
		int pageCount = (totalRowCount + pageRowCount - 1) / pageRowCount;
		if (pageCount < 1) {
			pageCount = 1;
		}
		// The pagination is updated only when the count differs; afterwards usePageIndex goes back
		// to true.
		if (pageCount != pagination.getPageCount()) {
			pagination.setUsePageIndex(usePageIndex);
			pagination.setPageCount(pageCount);
			usePageIndex = true;
		}
	}

	public void setFuzzyValue(String text) {
		fuzzyField.setText(text);
	}

	public String getFuzzyValue() {
		return fuzzyField.getText();
	}

	/**
	 * Clears the top-level rows under the root; the root itself stays in the table.
	 */
	public void clear() {
		allRights.setSelected(false);
		dictData.getRoot().getChildren().clear();
	}

	public Pane toPane() {
		return vbox;
	}

	/**
	 * Records the target, resets all edit tracking, and chooses the mode before loading. The first
	 * load passes bfirst true so that the header reflects the server's hasAllRights.
	 */
	public void showData(String itemKey, String type, long oid) throws Throwable {
		this.itemKey = itemKey;
		this.oid = oid;
		this.type = type;
		saveType = 0;
		checked.clear();
		unchecked.clear();

		setDictType(ve.getMetaFactory().getDataObject(itemKey).getSecondaryType());
		allRights.setSelected(false);

		if (dictType == 5) {
			gotoPage(0, true);
		} else {
			((DictRightsTreeItem) dictData.getRoot()).clear();
			loadChildren((DictRightsTreeItem) dictData.getRoot(), true);
		}
	}

	/**
	 * Any type other than "Operator" is treated as a role.
	 */
	private JSONObject loadChainDictRightsData(String itemKey, String queryValue, int startRow, int maxRows,
			int pageIndicatorCount) throws Throwable {
		JSONObject jsonObj = null;
		if (type.equals("Operator")) {
			jsonObj = proxy.loadOperatorChainDictRightsData(itemKey, oid, queryValue, startRow, maxRows,
					pageIndicatorCount);
		} else {
			jsonObj = proxy.loadRoleChainDictRightsData(itemKey, oid, queryValue, startRow, maxRows,
					pageIndicatorCount);
		}
		return jsonObj;
	}

	/**
	 * parentID is the OID of the node whose direct children are fetched; the role path is taken
	 * for any type other than "Operator".
	 */
	public JSONObject loadDictRightsData(String itemKey, long parentID) throws Throwable {
		JSONObject jsonObj = null;
		if (type.equals("Operator")) {
			jsonObj = proxy.loadOperatorDictRightsData(itemKey, oid, parentID);
		} else {
			jsonObj = proxy.loadRoleDictRightsData(itemKey, oid, parentID);
		}
		return jsonObj;
	}

	/**
	 * Each row's state is chosen in this order: the checked list, then the unchecked list, then
	 * saveType 1 or -1, and finally the server's hasRights == 1. This keeps edits alive across
	 * page changes.
	 */
	void gotoPage(int pageIndex, boolean bfirst) throws Throwable {
		((DictRightsTreeItem) dictData.getRoot()).clear();
		// Page 2 gives startRow 100; a negative index starts at row 0.
		int startRow = pageIndex <= 0 ? 0 : PAGE_ROW_COUNT * pageIndex;
		int maxRows = PAGE_ROW_COUNT;

		String queryValue = fuzzyField.getText();
		JSONObject jsonObj = loadChainDictRightsData(this.itemKey, queryValue, startRow, maxRows,
				PAGE_INDICATOR_COUNT);
		if (bfirst) {
			boolean b = jsonObj.getBoolean("hasAllRights");
			allRights.setSelected(b);
		}

		JSONArray array = jsonObj.getJSONArray("data");
		int len = array.length();
		for (int i = 0; i < len; i++) {
			JSONObject json = array.getJSONObject(i);
			ItemEntry itemEntry = new ItemEntry();
			long oid = TypeConvertor.toLong((json.get("oid")));
			itemEntry.setOID(oid);
			itemEntry.setCode(json.optString("code"));
			itemEntry.setName(json.optString("name"));

			boolean hasRights = false;
			if (checked.contains(oid)) {
				hasRights = true;
			} else if (unchecked.contains(oid)) {
				hasRights = false;
			} else if (saveType == 1) { // 全选
				hasRights = true;
			} else if (saveType == -1) { // 全选是取消
				hasRights = false;
			} else {
				hasRights = (json.getInt("hasRights") == 1);
			}

			itemEntry.setRights(hasRights);
			itemEntry.setOldRights(hasRights);
			DictRightsTreeItem treeItem = new DictRightsTreeItem();
			treeItem.setValue(itemEntry);
			treeItem.setExpandNode(false);
			((DictRightsTreeItem) dictData.getRoot()).getChildren().add(treeItem);
		}

		// The server count is added to startRow. For example, startRow 100 with totalRowCount 60
		// gives total 160, and at 50 rows per page that is (160+49)/50 = 4 pages.
		int totalRowCount = jsonObj.getInt("totalRowCount");
		int total = startRow + totalRowCount;
		int pageCount = (total + pageRowCount - 1) / pageRowCount;
		if (pageCount < 1) {
			pageCount = 1;
		}
		if (pageCount != pagination.getPageCount()) {
			pagination.setUsePageIndex(usePageIndex);
			pagination.setPageCount(pageCount);
			usePageIndex = true;
		}
		pagination.setCurrentPageIndex(pageIndex);
	}

	/**
	 * Returns at once for an already loaded node, so repeated expansion fetches nothing more.
	 */
	private void loadChildren(DictRightsTreeItem parent, boolean bfirst) throws Throwable {
		if (parent.isLoaded()) {
			return;
		}
		JSONObject jsonObj = loadDictRightsData(this.itemKey, parent.getValue().getOID());

		if (bfirst) {
			boolean b = jsonObj.getBoolean("hasAllRights");
			allRights.setSelected(b);
		}

		JSONArray array = jsonObj.getJSONArray("data");
		int len = array.length();

		for (int i = 0; i < len; i++) {
			JSONObject json = array.getJSONObject(i);
			ItemEntry itemEntry = new ItemEntry();
			itemEntry.setOID(TypeConvertor.toLong(json.get("oid")));
			itemEntry.setCode(json.optString("code"));
			itemEntry.setName(json.optString("name"));
			// With an unchanged parent or on the first load, the server state is used. Otherwise
			// the child inherits the parent's current check and is marked changed. The server
			// value is still kept as old rights for later comparison.
			if (!parent.getValue().isChanged() || bfirst) {
				itemEntry.setRights(json.getInt("hasRights") == 1);
				itemEntry.setOldRights(json.getInt("hasRights") == 1);
			} else {
				itemEntry.setRights(parent.getValue().hasRights().get());
				itemEntry.setChanged(true);
				itemEntry.setOldRights(json.getInt("hasRights") == 1);
			}

			// Any later toggle marks the item changed, which makes loadChangedDictRights consider
			// it.
			itemEntry.hasRights().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					itemEntry.setChanged(true);
				}
			});

			DictRightsTreeItem treeItem = new DictRightsTreeItem();
			treeItem.setValue(itemEntry);
			// nodeType 1 marks a row that can be expanded.
			treeItem.setExpandNode(json.getInt("nodeType") == 1);
			treeItem.addEventHandler(TreeItem.<ItemEntry>branchExpandedEvent(), branchEventHandler);
			parent.getChildren().add(treeItem);
			parent.setLoaded(true);
		}
	}

	/**
	 * The contains check stops repeated showData calls from adding the query pane and pagination
	 * twice. The query pane goes on top and the pagination at the bottom.
	 */
	private void setDictType(int type) {
		this.dictType = type;
		if (type == 5) {
			if (!vbox.getChildren().contains(queryPane)) {
				vbox.getChildren().add(0, queryPane);
				vbox.getChildren().add(pagination);
			}
		} else {
			if (vbox.getChildren().contains(queryPane)) {
				vbox.getChildren().remove(queryPane);
				vbox.getChildren().remove(pagination);
			}
		}
	}

	/**
	 * Resets the edit tracking along with editability, so edits start from a clean state.
	 */
	public void setEnable(boolean b) {
		allRights.setDisable(!b);
		dictData.setEditable(b);
		checked.clear();
		unchecked.clear();
		saveType = 0;
	}

	/**
	 * Chain mode sends the two OID lists with no half-check list and clears them in finally, even
	 * if the save throws. Tree mode first collects the lists from the loaded tree. After a
	 * successful save it resets the changed flags, so the next save sends only new edits.
	 */
	public void saveRights(String itemKey, String type, long oid) throws Throwable {
		boolean hasAllRights = allRights.isSelected();
		if (dictType == 5) {
			try {
				System.out.println("\nchange add:");
				for (long id : checked) {
					System.out.print(id + " ");
				}
				System.out.println("\nchange del:");
				for (long id : unchecked) {
					System.out.print(id + " ");
				}
				if (type.equals("Operator")) {
					proxy.saveOperatorDictRights(itemKey, oid, hasAllRights, saveType, null, checked, unchecked);
				} else {
					proxy.saveRoleDictRights(itemKey, oid, hasAllRights, saveType, null, checked, unchecked);
				}
			} finally {
				checked.clear();
				unchecked.clear();
			}
		} else {
			List<Long> addList = new ArrayList<>();
			List<Long> delList = new ArrayList<>();
			List<Long> halfCheckList = new ArrayList<>();
			loadChangedDictRights(dictData.getRoot().getChildren(), halfCheckList, addList, delList);

			System.out.println("\nchange add:");
			for (long id : addList) {
				System.out.print(id + " ");
			}

			System.out.println("\nchange del:");
			for (long id : delList) {
				System.out.print(id + " ");
			}

			if (type.equals("Operator")) {
				proxy.saveOperatorDictRights(itemKey, oid, hasAllRights, saveType, halfCheckList, addList, delList);
			} else {
				proxy.saveRoleDictRights(itemKey, oid, hasAllRights, saveType, halfCheckList, addList, delList);
			}
			resetStatus(dictData.getRoot().getChildren());
		}
	}

	/**
	 * Resets the whole subtree: the flags are cleared and the current rights become the old
	 * rights.
	 */
	private void resetStatus(List<TreeItem<ItemEntry>> children) {
		if (children == null || children.isEmpty()) {
			return;
		} else {
			ItemEntry itemEntry = null;
			for (TreeItem<ItemEntry> child : children) {
				itemEntry = ((DictRightsTreeItem) child).getValue();
				itemEntry.setChanged(false);
				itemEntry.setOldRights(itemEntry.hasRights().get());
				resetStatus(child.getChildren());
			}
		}
	}

	/**
	 * An unchecked, changed row goes to del. A checked, changed row with loaded children goes to
	 * halfCheck and is descended into. A checked, changed leaf goes to add only if its rights
	 * differ from the old ones. A checked, changed branch that is not loaded goes to both del and
	 * add under saveType 0, to add under -1, and to neither under 1. A checked, unchanged, loaded
	 * branch is searched for deeper changes. Unchecked, unchanged rows are skipped together with
	 * their subtrees.
	 */
	private void loadChangedDictRights(List<TreeItem<ItemEntry>> children, List<Long> halfCheck, List<Long> add,
			List<Long> del) {
		if (children == null || children.isEmpty()) {
			return;
		} else {
			ItemEntry itemEntry = null;
			for (TreeItem<ItemEntry> child : children) {
				itemEntry = ((DictRightsTreeItem) child).getValue();
				boolean hasRights = itemEntry.hasRights().get();
				if (hasRights) {
					if (itemEntry.isChanged()) {
						int size = child.getChildren().size();
						if (size > 0) {
							halfCheck.add(itemEntry.getOID());
							loadChangedDictRights(child.getChildren(), halfCheck, add, del);
						} else { // no loaded children
							if (child.isLeaf()) {
								if (itemEntry.isRightsChanged()) {
									add.add(itemEntry.getOID());
								}
							} else { // children are not loaded yet
								if (saveType == 0) {
									del.add(itemEntry.getOID());
									add.add(itemEntry.getOID());
								} else if (saveType == -1) {
									add.add(itemEntry.getOID());
								}
							}
						}
					} else {
						if (!child.isLeaf() && ((DictRightsTreeItem) child).isLoaded()) {
							loadChangedDictRights(child.getChildren(), halfCheck, add, del);
						}
					}
				} else {
					if (itemEntry.isChanged()) {
						del.add(itemEntry.getOID());
					}
				}
			}
		}
	}

	/**
	 * Loads a branch's children on its first expansion; later expansions find it loaded and
	 * return.
	 */
	class BranchEventHandler implements EventHandler<TreeItem.TreeModificationEvent<ItemEntry>> {
		@Override
		public void handle(TreeItem.TreeModificationEvent<ItemEntry> event) {
			try {
				DictRightsTreeItem parent = (DictRightsTreeItem) event.getSource();
				loadChildren(parent, false);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
