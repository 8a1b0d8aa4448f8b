/*
 * Flat JavaFX table of BaseItem rows whose columns are keyed by field name. Each column's id holds
 * its field, and the shared value callback reads that field from the row item as a string. Only
 * the first column added gets the icon cell factory, which prefixes the text with a branch or leaf
 * icon by node type. addData and clearData edit the list bound as the table's items in the
 * constructor, so changes show without resetting items.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.fxapp.form.control.dict.DictIcon;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.dict.BaseItem;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.image.ImageView;
import javafx.util.Callback;

class UserListPaneImpl extends TableView<BaseItem>{
	
	/**
	 * Bound to the table in the constructor, so it must stay the same list instance for addData
	 * and clearData to reach the view.
	 */
	ObservableList<BaseItem> datas = FXCollections.observableArrayList();
	
	public UserListPaneImpl(){
		this.setItems(datas);
	}
	
	/**
	 * Shared by every column: the column id is the field key, so a column added as
	 * addColumn("code", ...) shows TypeConvertor.toString(item.getValue("code")), and a null row
	 * item shows "".
	 */
	Callback<TableColumn.CellDataFeatures<BaseItem, String>, ObservableValue<String>> callBack = new Callback<TableColumn.CellDataFeatures<BaseItem, String>, ObservableValue<String>>(){

		@Override
		public ObservableValue<String> call(TableColumn.CellDataFeatures<BaseItem, String> param) {
			BaseItem data = param.getValue();
			if(data == null){
				return new ReadOnlyStringWrapper("");
			}else{
				String key = param.getTableColumn().getId();
				String value = TypeConvertor.toString(data.getValue(key));
				return new ReadOnlyStringWrapper(value);
			}
		}

	};
	
	/**
	 * Reads the row item, not just the cell string, because the icon depends on the item's node
	 * type.
	 */
	Callback<TableColumn<BaseItem, String>, TableCell<BaseItem, String>> cellFactory = new Callback<TableColumn<BaseItem, String>, TableCell<BaseItem, String>>(){

		@Override
		public TableCell<BaseItem, String> call(TableColumn<BaseItem, String> param) {
			return new TableCell<BaseItem, String>(){
				@Override
				protected void updateItem(String s, boolean empty) {
					super.updateItem(s, empty);
					// Empty cells have their text and icon cleared.
					if (!empty) {
				                TableRow<?> tr = this.getTableRow();
				                BaseItem data = (BaseItem)tr.getItem();
				                if(data != null){
				                	// Node type 1 gets the branch icon; any other value gets the
				                	// leaf icon, with the same text in both cases.
				                	if(data.getNodeType() == 1){
					                	this.setText(s);
						                this.setGraphic(new ImageView(DictIcon.BRANCH_ICON(1)));
					                }else{
					                	this.setText(s);
						                this.setGraphic(new ImageView(DictIcon.LEAF_ICON()));
					                }
				                }
					} else {
						this.setText(null);
						this.setGraphic(null);
					}
				}
			};
		}
	};
	
	public void addColumn(String field, String caption){
		TableColumn<BaseItem, String> codeColumn = new TableColumn(caption);
		codeColumn.setId(field);
		codeColumn.setCellValueFactory(callBack);
		codeColumn.setPrefWidth(200);
		codeColumn.setSortable(false);
		// Only the first column added gets the icon cells; later columns keep the default text
		// cells.
		if(this.getColumns().size() == 0){
			codeColumn.setCellFactory(cellFactory);
		}
		this.getColumns().add(codeColumn);
	}
	
	public void addData(BaseItem data){
		datas.add(data);
	}
	
	public void clearData(){
		datas.clear();
	}
	
}
