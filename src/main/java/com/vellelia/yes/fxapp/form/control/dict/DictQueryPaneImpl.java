/*
 * TableView of BaseItem rows backed by the datas list, so addData and clearData update the table
 * directly. Columns added by id and title share one value factory, and only the first column gets
 * the custom cell factory. Selected items are kept in an insertion-ordered map keyed by string.
 * setCacheValue can seed that map from a list of ItemData.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.LinkedHashMap;
import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.util.Callback;

public class DictQueryPaneImpl extends TableView<BaseItem> {
	ObservableList<BaseItem> datas = FXCollections.<BaseItem>observableArrayList();
	boolean allowMultiSelection = false;
	CheckBox checkBox = null;
	/**
	 * LinkedHashMap keeps the order in which items were added.
	 */
	LinkedHashMap<String, BaseItem> selectionItems = new LinkedHashMap<String, BaseItem>();
	Object cacheValue = null ;
	Callback<TableColumn.CellDataFeatures<BaseItem, String>, ObservableValue<String>> callBack = 
			new DictQueryColumnValueFactory(this);
	Callback<TableColumn<BaseItem, String>, TableCell<BaseItem, String>> cellFactory = new DictQueryCellFactory(this);
	
	public DictQueryPaneImpl() {
		setItems(datas);
	}
	
	/**
	 * 获取选中的值
	 * @return selectionItems
	 */
	public LinkedHashMap<String, BaseItem> getSelectionItems() {
		return selectionItems;
	}

	/**
	 * 输入值列表
	 * @param selectionItems 
	 */
	public void setSelectionItems(LinkedHashMap<String, BaseItem> selectionItems) {
		this.selectionItems = selectionItems;
	}

	/**
	 * 增加表中字段
	 * @param id
	 * @param title
	 */
	public void addColumn(String id, String title) {
		TableColumn<BaseItem, String> col;
		col = new TableColumn<BaseItem, String>(title);
		col.setId(id);
		col.setCellValueFactory(callBack);
		col.setPrefWidth(200);
		col.setSortable(false);
		// Only the first column added gets the custom cell factory; all later columns use the
		// default cells.
		if (super.getColumns().size() == 0) {
			col.setCellFactory(cellFactory);
		}
		super.getColumns().add(col);
	}

	/**
	 * 增加数据
	 * @param baseItem
	 */
	public void addData(BaseItem baseItem) {
		datas.add(baseItem);
	}
	
	/**
	 * 清空数据
	 */
	public void clearData() {
		datas.clear();
	}
	
	/**
	 * 是否是多选
	 * @param allowMultiSelection
	 */
	public void setAllowMultiSelection(boolean allowMultiSelection) {
		this.allowMultiSelection = allowMultiSelection;
	}
	
	public CheckBox getCheckBox() {
		return checkBox;
	}

	/**
	 *是否被选中
	 * @return true or false
	 */
	public Boolean isSelected() {
		return checkBox.isSelected();
	}

	
    @SuppressWarnings("unchecked")
	public void setCacheValue(Object cacheValue) {
        this.cacheValue = cacheValue;
        // Seeds the map only when it is empty, the value is non-null and multi-selection is on;
        // otherwise the value is only stored. Multi-selection expects the value to be a List of
        // ItemData.
        if(selectionItems.isEmpty() && cacheValue != null){
	        if(allowMultiSelection){
	        	List<ItemData> itemDataList = (List<ItemData>)cacheValue;
	        	ItemData tmpData;
	        	BaseItem tmpitem;
	        	for(int i=0;i<itemDataList.size();i++){
	        		tmpData = itemDataList.get(i);
	    			tmpitem = new BaseItem(tmpData.getItemKey(), tmpData.getOID().longValue());
	    			// The key is the ItemData's toString, while the BaseItem gets the item key and
	    			// the OID as a long.
	    			selectionItems.put(tmpData.toString(), tmpitem);
	        	}
	        }
        }
    }
    
    /**
     * 拼接字符串Key_ID
     * @param key 
     * @param ID
     * @return key_ID
     */
	public String SetToString(String key, long ID) {
		// Joins the key and the ID with an underscore, so "dept" and 12 give "dept_12".
		return key + "_" + ID;
	}

}
