/*
 * Shows dictionary records in a table whose columns are added at run time, each column reading one
 * field of a BaseItem row. addColumn ties every column to the shared value callback, which looks
 * up the field named by the column's id. Only the first column added gets the cell factory that
 * draws a branch or leaf icon. Rows live in one observable list bound to the table in the
 * constructor, so addData and clearData update the view directly.
 */
package com.vellelia.yes.fxapp.form.control.dict;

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

public class DictQueryPaneImpl extends TableView<BaseItem>{
    /**
     * Backing list for the table rows; it is the same instance passed to setItems, so no later
     * rebinding is needed.
     */
    ObservableList<BaseItem> datas = FXCollections.observableArrayList();
    public DictQueryPaneImpl(){
        this.setItems(datas);        
    }
    /**
     * Shared by every column: the column id holds the field key, so a column with id "code" shows
     * TypeConvertor's string form of item.getValue("code"), and a null row yields an empty string.
     */
    Callback<TableColumn.CellDataFeatures<BaseItem, String>, ObservableValue<String>> callBack = new Callback<TableColumn.CellDataFeatures<BaseItem, String>, ObservableValue<String>>() {
        @Override
        public ObservableValue<String> call(TableColumn.CellDataFeatures<BaseItem, String> param) {
                BaseItem data = (BaseItem)param.getValue();
                if(data == null){
                    return new ReadOnlyStringWrapper("");
                }
                String key = param.getTableColumn().getId();
                String value = TypeConvertor.toString(data.getValue(key));
                return new ReadOnlyStringWrapper(value);
        }
    };
    Callback<TableColumn<BaseItem, String>, TableCell<BaseItem, String>> cellFactory = new  Callback<TableColumn<BaseItem, String>, TableCell<BaseItem, String>>(){
        @Override
        public TableCell<BaseItem, String> call(TableColumn<BaseItem, String> param) {
            TableCell<BaseItem, String> tableCell = new TableCell<BaseItem, String>(){
                @Override
                protected void updateItem(String s,boolean empty){
                    super.updateItem(s, empty);
                    // Text and graphic are cleared first because cells are reused across rows;
                    // without this an empty or recycled cell would keep the previous row's text
                    // and icon.
                    super.setText(null);
                    super.setGraphic(null);
                    if(!empty){
                        TableRow<?> tr = this.getTableRow();
                        BaseItem data = (BaseItem) tr.getItem();
                        if(data != null){
                            // node type 1 is a branch, anything else is shown as a leaf
                            if(data.getNodeType() == 1){
                                super.setText(s);
                                super.setGraphic(new ImageView(DictIcon.BRANCH_ICON(1)));
                            }else{
                                super.setText(s);
                                super.setGraphic(new ImageView(DictIcon.LEAF_ICON()));
                            }
                        }
                    }
                }
            };
            return tableCell;
        }
    };
    public void addColumn(String field,String caption){
        TableColumn<BaseItem, String> col = new TableColumn<BaseItem, String>(caption);
        col.setId(field);
        col.setCellValueFactory(this.callBack);
        col.setPrefWidth(200);
        col.setSortable(false);
        // Only the column added while the table has no columns gets the icon cell factory, so each
        // row shows its icon once, in that first column.
        if(this.getColumns().size() == 0){
            col.setCellFactory(this.cellFactory);
        }
        this.getColumns().add(col);
    }
    public void addData(BaseItem data){
        this.datas.add(data);
    }
    public void clearData(){
        this.datas.clear();
    }
}
