/*
 * Shows and edits one role's or operator's rights over the entries of a dictionary, as a tree
 * table with code, name and a has-rights check column. showData records the dictionary key, the
 * type string and the OID, then picks a mode from the data object's secondary type. Type 5 shows a
 * flat, paged list with a fuzzy-search box, fetched page by page through the chain-dictionary
 * proxy calls. Other types show a tree whose children are fetched one node at a time on expansion.
 * Check handlers and listeners share the checked/unchecked lists, saveType and each item's
 * visible/enabled flags, and saveRights turns that state into one proxy save call.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.fxapp.form.control.cx.CxPagination;
import com.vellelia.yes.fxapp.form.control.dict.DictIcon;
import com.vellelia.yes.fxapp.form.rights.def.RightsObjectType;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ISetRightsProxy;
import com.vellelia.yigo.view.proxy.SetRightsProxyFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.image.ImageView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.json.JSONArray;
import org.json.JSONObject;

public class DictRightsDataPane {
    
    public static int PAGE_INDICATOR_COUNT = 3; // 一次性显示3页标记
    public static int PAGE_ROW_COUNT = 50; // 每页显示的行数
	
	RightsTreeTableView dictData = new RightsTreeTableView();
	private CxPagination pagination = null; // 分页组件
	private VBox vbox = null;
	private TextField fuzzyField = null; // 模糊查询
	private GridPane queryPane = null; // 模糊查询区域
	
	private boolean usePageIndex = true;
    
	private VE ve = null;
	CheckBox allRights = new CheckBox();
	private ISetRightsProxy proxy = null;
	
    /**
     * Used only for page-count arithmetic, while gotoPage fetches PAGE_ROW_COUNT rows; both start
     * at 50.
     */
    private int pageRowCount = 50;
    private int totalRowCount = 0; 
    
    private String itemKey;
    private long oid;
    private String type;
    
    private ChildrenLoadHandler branchEventHandler = new ChildrenLoadHandler(this);
    /**
     * In paged mode a row with no explicit user change shows checked when this is 1, unchecked
     * when -1, and the server's hasRights value when 0.
     */
    int saveType = 0; // 保存数据方式
    
    /**
     * OIDs checked or unchecked in paged mode. They override the server state whenever a page is
     * redrawn, and they are sent as-is on save.
     */
    List<Long> checked = new ArrayList<Long>();
    List<Long> unchecked = new ArrayList<Long>();
    
    /**
     * Secondary type of the current dictionary's data object, where 5 selects the paged mode.
     */
    int dictType = 3; // 字典类型
    
	@SuppressWarnings("unchecked")
	public DictRightsDataPane(VE ve) {
		this.ve = ve;
		this.proxy = SetRightsProxyFactory.getInstance().newProxy(ve);
		pagination = new CxPagination();
		pagination.setUsePageIndex(true);
		pagination.setSkinStyle(1);
		pagination.setMaxPageIndicatorCount(PAGE_INDICATOR_COUNT);
		pagination.currentPageIndexProperty().addListener(new DictRightsPageListener(this));
        
		fuzzyField = new TextField();
        fuzzyField.setPromptText("");
        fuzzyField.setOnKeyPressed(new DictRightsEnterHandler(this));
        
		Button fuzzyButton = new Button();
		fuzzyButton.setOnAction(new DictRightsResetHandler(this));
		fuzzyButton.setGraphic(new ImageView(DictIcon.SEARCH_ICON()));
		fuzzyButton.setAlignment(Pos.CENTER_RIGHT);
		
        // Three columns: the search field takes the spare width, then a fixed 5-pixel gap, then
        // the button.
        queryPane = new GridPane();
        ColumnConstraints c0 = new ColumnConstraints();
        c0.setHgrow(Priority.ALWAYS);
        ColumnConstraints c1 = new ColumnConstraints();
        c1.setMaxWidth(5);
        c1.setMinWidth(5);
        ColumnConstraints c2 = new ColumnConstraints();
        queryPane.getColumnConstraints().addAll(c0,c1,c2);
        queryPane.add(fuzzyField, 0, 0);      
        queryPane.add(fuzzyButton, 2, 0);
		
		vbox = new VBox();
		vbox.setSpacing(5);
		vbox.setPadding(new Insets(5, 5, 5, 5));
		VBox.setVgrow(dictData, Priority.ALWAYS);
		// The table starts alone, and setDictType adds the query row and the pagination for paged
		// dictionaries.
		vbox.getChildren().addAll(dictData);
		
		TreeTableColumn<DictRightsItem, String> codeColumn = new TreeTableColumn<>(StringTable.getString(ve.getEnv(), "", "Code"));
		codeColumn.setId("Code");
		TreeTableColumn<DictRightsItem, String> nameColumn = new TreeTableColumn<>(StringTable.getString(ve.getEnv(), "", "Name"));
		nameColumn.setId("Name");
		DictRightsNameValueFactory nameFactory = new DictRightsNameValueFactory(this);
		// One factory instance serves both columns, whose ids Code and Name are set just above.
		codeColumn.setCellValueFactory(nameFactory);
		nameColumn.setCellValueFactory(nameFactory);
		
		TreeTableColumn<DictRightsItem, Boolean> operatorColumn = new TreeTableColumn<>(StringTable.getString(ve.getEnv(), "", "HasRights"));
		operatorColumn.setId("hasRights");
		// The select-all box sits in the column header and stays disabled until setEnable(true).
		operatorColumn.setGraphic(allRights);
		operatorColumn.setPrefWidth(100);
		allRights.setDisable(true);
		allRights.setOnAction(new DictRightsSelectAllHandler(this));
		operatorColumn.setCellFactory(new DictRightsCheckCellFactory(this));
		// Cells observe the item's checked property, so setChecked on a DictRightsItem shows in
		// the table without a refresh.
		operatorColumn.setCellValueFactory(features -> {return features.getValue().getValue().checked;});
		
		dictData.addColumn(codeColumn);
		dictData.addColumn(nameColumn);
		dictData.addColumn(operatorColumn);
	}
	
	@SuppressWarnings("unchecked")
	final void checkParentTreeItem(TreeItem<DictRightsItem> treeItem, boolean isCheck) {
		TreeItem<DictRightsItem> parent = treeItem;
		while((parent = parent.getParent()) != null) {
			parent.getValue().setChecked(isCheck);
		}
	}
	
	@SuppressWarnings("unchecked")
	final void checkChildTreeItem(TreeItem<DictRightsItem> treeItem, boolean isCheck) {
		if (treeItem.isLeaf()) {
			return;
		}
		
		Iterator<?> iter = treeItem.getChildren().iterator();
		TreeItem<DictRightsItem> item;
		while(iter.hasNext()) {
			item = (TreeItem<DictRightsItem>) iter.next();
			item.getValue().setChecked(isCheck);
			item.getValue().visible = true;
			checkChildTreeItem(item, isCheck);
		}
	}
	
	public void loadData() {
		
	}

	public void setPageRowCount(int pageRowCount) {
		this.pageRowCount = pageRowCount;
	}

	public int getPageRowCount() {
		return pageRowCount;
	}

	/**
	 * The page count is the ceiling of totalRowCount / pageRowCount, and at least 1. For example,
	 * 101 rows at 50 per page give (101+49)/50 = 3, and 0 rows give 1. pageRowCount must not be 0,
	 * and the pagination is touched only when the count differs.
	 */
	public void setTotalRowCount(int totalRowCount) {
		this.totalRowCount = totalRowCount;
		
		int pageCount = (this.totalRowCount + pageRowCount - 1) / pageRowCount;
		if (pageCount <= 0) {
			pageCount = 1;
		}
		if (pageCount != pagination.getPageCount()) {
			pagination.setUsePageIndex(this.usePageIndex);
			pagination.setPageCount(pageCount);
			this.usePageIndex = true;
		}		
	}

	public void setFuzzyValue(String value) {
		fuzzyField.setText(value);
	}
	
	public String getFuzzyValue() {
		return fuzzyField.getText();
	}

	public void clear() {
		allRights.setSelected(false);
		dictData.getRoot().getChildren().clear();
	}

	public Pane toPane() {
		return vbox;
	}
	
	@SuppressWarnings("unchecked")
	public void showData(String key, String type, long oid) throws Throwable {
		this.itemKey = key;
		this.oid = oid;
		this.type = type;
		this.saveType = 0;
		this.checked.clear();
		this.unchecked.clear();
		
		// The mode has to be set before loading, because setDictType adds or removes the query row
		// and pagination that gotoPage relies on.
		int dictType = ve.getMetaFactory().getDataObject(key).getSecondaryType();
		setDictType(dictType);
		
		allRights.setSelected(false);
		
		if (dictType == 5) {
			gotoPage(0, true);
		} else {
			((LazyTreeItem)dictData.getRoot()).clear();
			loadChildren((LazyTreeItem)dictData.getRoot(), true);
		}
	}
	
	/**
	 * Needs showData to have set type and oid first, and any type other than "Operator" is treated
	 * as a role.
	 */
	private JSONObject loadChainDictRightsData(String key, String fuzzy, int from, int count, int pageIndicatorCount) throws Throwable {
		JSONObject out = null;
		if (type.equals(RightsObjectType.STR_OPERATOR)) {
			out = proxy.loadOperatorChainDictRightsData(key, oid, fuzzy, from, count, pageIndicatorCount);
		} else {
			out = proxy.loadRoleChainDictRightsData(key, oid, fuzzy, from, count, pageIndicatorCount);
		}
		return out;
	}
	
	/**
	 * The argument oid is the parent node whose children are wanted, while this.oid is the role or
	 * operator being edited.
	 */
	public JSONObject loadDictRightsData(String key, long oid) throws Throwable {
		JSONObject out = null;
		if (type.equals(RightsObjectType.STR_OPERATOR)) {
			out = proxy.loadOperatorDictRightsData(key, this.oid, oid);
		} else {
			out = proxy.loadRoleDictRightsData(key, this.oid, oid);
		}		
		return out;
	}

	@SuppressWarnings("unchecked")
	final void gotoPage(int pageIndex, boolean loadAll) throws Throwable {
		((LazyTreeItem)dictData.getRoot()).clear();
		int from = pageIndex <= 0 ? 0 : pageIndex * PAGE_ROW_COUNT;
		int count = PAGE_ROW_COUNT;
		int pageIndicatorCount = PAGE_INDICATOR_COUNT;
		
        String fuzzy = fuzzyField.getText();
		
		JSONObject out = loadChainDictRightsData(itemKey, fuzzy, from, count, pageIndicatorCount);
		// Only the first load takes the select-all state from the server, so later page turns keep
		// what the user set.
		if (loadAll) {
			boolean allRights = out.getBoolean("hasAllRights");
			this.allRights.setSelected(allRights);
		}
		
		JSONArray data = out.getJSONArray("data");
		int length = data.length();
		JSONObject item;
		DictRightsItem dictRightsItem;
		LazyTreeItem treeItem;
		for (int i = 0; i < length; i++) {
			item = data.getJSONObject(i);
			dictRightsItem = new DictRightsItem();
			long oid = TypeConvertor.toLong(item.get("oid"));
			dictRightsItem.oid = oid;
			dictRightsItem.code = item.optString("code");
			dictRightsItem.name = item.optString("name");
			
			// Order of precedence for each row: an explicit check, then an explicit uncheck, then
			// a saveType of 1 or -1, and last the server's hasRights value of 1.
			boolean isCheck = false;
			if (this.checked.contains(oid)) {
				isCheck = true;
			} else if (this.unchecked.contains(oid)) {
				isCheck = false;
			} else if (this.saveType == 1) {
				isCheck = true;
			} else if (this.saveType == -1) {
				isCheck = false;
			} else {
				isCheck = item.getInt("hasRights") == 1;
			}
			
			dictRightsItem.setChecked(isCheck);
			// enabled keeps the state as loaded, and later comparisons against checked use it as
			// the baseline.
			dictRightsItem.setEnabled(isCheck);
			
			treeItem = new LazyTreeItem();
			treeItem.setValue(dictRightsItem);
			treeItem.isExpandNode = false;
			((LazyTreeItem)dictData.getRoot()).getChildren().add(treeItem);
		}
		
		// 计算总页数
		int pageCount = (from + out.getInt("totalRowCount") + pageRowCount - 1) / pageRowCount;
		// With from 100, totalRowCount 151 and 50 rows per page, the count is (100+151+49)/50 = 6;
		// a result of 0 becomes 1.
		if (pageCount <= 0) {
			pageCount = 1;
		}
		if (pageCount != pagination.getPageCount()) {
			pagination.setUsePageIndex(this.usePageIndex);
			pagination.setPageCount(pageCount);
			this.usePageIndex = true;
		}		
		// The page index property notifies its listener only when the value actually changes.
		pagination.setCurrentPageIndex(pageIndex);
	}
	
	@SuppressWarnings("unchecked")
	final void loadChildren(LazyTreeItem treeItem, boolean root) throws Throwable {		
		if (treeItem.isLoaded) {
			return;
		}

		JSONObject out = loadDictRightsData(itemKey, treeItem.getValue().oid);
		// Only the top-level load sets the select-all box from the server.
		if (root) {
			boolean allRights = out.getBoolean("hasAllRights");
			this.allRights.setSelected(allRights);
		}
		JSONArray data = out.getJSONArray("data");
		int length = data.length();
		JSONObject item;
		DictRightsItem dictRightsItem;
		LazyTreeItem newItem;
		for (int i = 0; i < length; i++) {
			item = data.getJSONObject(i);
			
			dictRightsItem = new DictRightsItem();
			dictRightsItem.oid = TypeConvertor.toLong(item.get("oid"));
			dictRightsItem.code = item.optString("code");
			dictRightsItem.name = item.optString("name");
			
			// Under a node the user checked or unchecked as a subtree, new children inherit its
			// state and are marked visible. enabled still takes the server value so a save can
			// find the difference; outside such a subtree, both come from hasRights.
			if (treeItem.getValue().visible && !root) {
				dictRightsItem.setChecked(treeItem.getValue().checked.get());
				dictRightsItem.visible = true;
				dictRightsItem.setEnabled(item.getInt("hasRights") == 1);
			} else {
				dictRightsItem.setChecked(item.getInt("hasRights") == 1);
				dictRightsItem.setEnabled(item.getInt("hasRights") == 1);
			}
			
			// The listener is attached after the initial setChecked, so filling the item does not
			// fire it.
			dictRightsItem.checked.addListener(new DirtyFlagListener(this, dictRightsItem));
			
			newItem = new LazyTreeItem();
			newItem.setValue(dictRightsItem);
			// A nodeType of 1 marks an expandable branch, and expanding any child fires the shared
			// branchEventHandler.
			newItem.isExpandNode = item.getInt("nodeType") == 1;
			newItem.addEventHandler(TreeItem.branchExpandedEvent(), branchEventHandler);
			treeItem.getChildren().add(newItem);
			// Because this is set inside the loop, a node whose fetch returned no rows stays
			// unloaded and is fetched again next time.
			treeItem.isLoaded = true;
		}
	}
	
	/**
	 * The presence of queryPane stands for both added nodes, so repeated calls never add them
	 * twice or remove them when absent.
	 */
	private void setDictType(int dictType) {
		this.dictType = dictType;
		if (this.dictType == 5) {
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
	 * Switching edit mode in either direction discards pending checked/unchecked lists and sets
	 * saveType back to 0.
	 */
	public void setEnable(boolean isEnabled) {
		allRights.setDisable(!isEnabled);
		dictData.setEditable(isEnabled);
		this.checked.clear();
		this.unchecked.clear();
		this.saveType = 0;
	}
	
	// 保存权限
	public void saveRights(String key, String type, long oid) throws Throwable {
		boolean allRights = this.allRights.isSelected();

		if (dictType == 5) {
			try {
				if (type.equals(RightsObjectType.STR_OPERATOR)) {
					proxy.saveOperatorDictRights(key, oid, allRights, this.saveType, null, this.checked, this.unchecked);				
				} else {
					proxy.saveRoleDictRights(key, oid, allRights, this.saveType, null, this.checked, this.unchecked);				
				}		
			} finally {
				this.checked.clear();
				this.unchecked.clear();
			}
		} else {
			List<Long> changed = new ArrayList<Long>();
			List<Long> unchanged = new ArrayList<Long>();
			List<Long> changedParent = new ArrayList<Long>();
			
			List<TreeItem<DictRightsItem>> items = dictData.getRoot().getChildren();
			// Fills the three lists starting from the top-level items.
			loadChangedDictRights(items, changedParent, changed, unchanged);

			for (long _changed : changed) {
			}
			
			for (long _unchanged : unchanged) {
			}
			
			if (type.equals(RightsObjectType.STR_OPERATOR)) {
				proxy.saveOperatorDictRights(key, oid, allRights, this.saveType, changedParent, changed, unchanged);				
			} else {
				proxy.saveRoleDictRights(key, oid, allRights, this.saveType, changedParent, changed, unchanged);				
			}		
			// Runs only after the proxy call returns, so if the call throws, the flags keep the
			// unsaved edits.
			resetStatus(dictData.getRoot().getChildren());
		}		
	}
	
    /**
     * Recursively clears visible and copies checked into enabled across all loaded items, making
     * the saved state the new baseline.
     */
    private void resetStatus(List<TreeItem<DictRightsItem>> list) {
    	if (list == null || list.isEmpty()) {
    		return;
    	}
    	for (TreeItem<DictRightsItem> item : list) {
    		DictRightsItem dictRightsItem = item.getValue();
    		dictRightsItem.visible = false;
    		dictRightsItem.setEnabled(dictRightsItem.checked.get());
    		resetStatus(item.getChildren());
    	}
    }
      
    @SuppressWarnings("unchecked")
	private void loadChangedDictRights(List<TreeItem<DictRightsItem>> list, List<Long> parentList, List<Long> changedList, List<Long> unchangedList) {
    	if (list == null || list.isEmpty()) {
    		return;
    	}
    	
    	for (TreeItem<DictRightsItem> item : list) {
    		DictRightsItem dictRightsItem = item.getValue();
    		if (dictRightsItem.checked.get()) {
    			if (dictRightsItem.visible) {
	    			if (item.getChildren().size() > 0) {
	    				parentList.add(dictRightsItem.oid);
	    				loadChangedDictRights(item.getChildren(), parentList, changedList, unchangedList);
	    			} else if (item.isLeaf()) {// 没有子节点
	    				// Because checked is true here, this picks leaves that were loaded without
	    				// rights.
	    				if (dictRightsItem.enabled.get() != dictRightsItem.checked.get()) {
	    					changedList.add(dictRightsItem.oid);
	    				}
	    			} else if (this.saveType == 0) {
	    				unchangedList.add(dictRightsItem.oid);
	    				changedList.add(dictRightsItem.oid);
	    			} else if (this.saveType == -1) {
	    				changedList.add(dictRightsItem.oid);
	    			}
	    		} else {
	    			// 没有更新的数据，只是需要获取其子数据
					if (!item.isLeaf() && ((LazyTreeItem)item).isLoaded) {
						loadChangedDictRights(item.getChildren(), parentList, changedList, unchangedList);
					}
	    		}
    		} else if (dictRightsItem.visible) {
    			// An unchecked, visible item is sent as unchanged, and its children are not
    			// visited.
    			unchangedList.add(dictRightsItem.oid);
    		}
    	}
    }
}
