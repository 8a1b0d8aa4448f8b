/*
 * Dialog for choosing several fields at once from combo items. initComponents turns each item into
 * one grid row holding a select flag, a table index, a value, a caption and the item's position in
 * the list. Items whose table-qualified key already appears in existFieldKeys start checked, and
 * their positions go into existRowIndex, which the check box cells use to disable them. Callers
 * attach an OK handler with setConfirmEvent and read the checked items with getSelectItems, which
 * maps row i back to item i.
 */
package com.vellelia.yes.dev.datamap.base;

import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.editor.grid.GridColumn;
import com.vellelia.yes.dev.editor.grid.GridModel;
import com.vellelia.yes.dev.editor.grid.GridView;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

/**
 * 字段复选对话框
 *
 * MultiSelectDialog.java
 * 
 */
public class MultiSelectDialog extends Dialog<ButtonType> {

	private ObservableList<BaseComboItem<String>> items;
	
	/**
	 * Keys in the form tableKey-value, compared with the key built for each item.
	 */
	private ArrayList<String> existFieldKeys;
	
	GridView itemGrid = null;
	
	/**
	 * Positions in items of fields that are already present; created only when items is not null.
	 */
	ArrayList<Integer> existRowIndex;
	
	public MultiSelectDialog(String title, ObservableList<BaseComboItem<String>> items,
			ArrayList<String> existFieldKeys) {
		this.items = items;
		this.existFieldKeys = existFieldKeys;
		
		initOwner(Utils.getWindow(null));
		// A null title falls back to the localized batch-add title.
		if(title == null){
			title = StringTable.getString("DataMap", "DataMapFieldBatchAddTitle");
		}
		this.setTitle(title);
		
		this.initComponents();
	}
	
	/**
	 * 设置确定按钮事件
	 * 
	 */
	public void setConfirmEvent(EventHandler<MouseEvent> event){
		((Button)this.getDialogPane().lookupButton(ButtonType.OK)).setOnMousePressed(event);
	}
	
	private void initComponents(){
		VBox vBox = new VBox();
		vBox.setPrefSize(600, 420);
		vBox.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		vBox.setSpacing(10);
		
		//选择
		GridColumn c0 = new GridColumn("select", StringTable.getString("DataMap", "DataMapFieldBatchAddSelect"));
		c0.setPrefWidth(32);
		c0.setResizable(false);
		c0.setSortable(false);
		c0.setCellFactory(new SelectCheckBoxCellFactory(this));
		//字段Key
		GridColumn c1 = new GridColumn("fieldKey", StringTable.getString("DataMap", "DataMapFieldBatchAddFieldKey"));
		c1.setPrefWidth(240);
		c1.setSortable(false);
		//名称
		GridColumn c2 = new GridColumn("fieldCaption", StringTable.getString("DataMap", "DataMapFieldBatchAddFieldCaption"));
		c2.setPrefWidth(238);
		c2.setSortable(false);
		//索引
		GridColumn c3 = new GridColumn("itemIndex", StringTable.getString("DataMap", "DataMapFieldBatchAddNO"));
		// The index column is hidden and has zero width; it only carries data that the cells and
		// the selection read.
		c3.setMaxWidth(0);
		c3.setSortable(false);
		c3.setVisible(false);
		//所属表
		GridColumn c4 = new GridColumn("tableIndex", StringTable.getString("DataMap", "DataMapFieldBatchAddOfTableKey"));
		c4.setPrefWidth(50);
		c4.setSortable(false);
		
		// Columns are passed in the order c0, c4, c1, c2, c3, which is the order the setValue
		// indices 0 to 4 below use: index 1 is the table column and index 4 the hidden index
		// column.
		GridModel columns = new GridModel(new GridColumn[]{c0, c4, c1, c2, c3});
		this.itemGrid = new GridView(columns, null);
		this.itemGrid.setEditable(false);
		//data
		if (this.items != null) {
			Iterator<BaseComboItem<String>> l = this.items.iterator();
			BaseComboItem<String> item;
			AbstractMetaObject o;
			this.existRowIndex = new ArrayList<Integer>();
			while (l.hasNext()) {
				item = l.next();
				o = (AbstractMetaObject) item.getMetaObject();
				String fieldKey = "";
				boolean showTableIndex = true;
				// For a table item the key is that table's key plus the value, so table T and
				// value Amount give T-Amount; a column item uses its owning table's key; any other
				// meta object leaves the key empty.
				if (o instanceof MetaTable) {
					fieldKey = ((MetaTable) o).getKey() + "-" + item.getValue();
				} else if (o instanceof MetaColumn) {
					showTableIndex = false;
					fieldKey = ((MetaColumn) o).getTable().getKey() + "-"
							+ item.getValue();
				}
				int row = this.itemGrid.getModel().addRow();
				//勾选所有已经增加的字段
				boolean b = false;
				for(String fk:this.existFieldKeys){
					if(fk.equals(fieldKey)){
						b = true;
						// Records the item's position found by indexOf, which returns the first
						// equal element; CheckBoxCell compares this position with column 4.
						this.existRowIndex.add(this.items.indexOf(item));
						break;
					}
				}
				
				// Stores the flag as text because the grid holds strings; fields already added
				// start as true.
				this.itemGrid.getModel().setValue(row, 0, String.valueOf(b));
				String tableIndex = "";
				if(showTableIndex){
					String[] vs = item.getText().split(" ");
					// The table index is the text between the first ( and ) of the first
					// space-separated word, so the text Field(2) Caption gives 2; text without a (
					// there throws an index exception.
					tableIndex = vs[0].split("\\(")[1].split("\\)")[0];
					// Visibility is set per row, so the last item's kind decides whether the table
					// column shows.
					c4.setVisible(true);
				}else{
					c4.setVisible(false);
				}
				String[] temp = item.getText().split(" ");
				this.itemGrid.getModel().setValue(row, 1, tableIndex);
				this.itemGrid.getModel().setValue(row, 2, item.getValue());
				// The caption is the second space-separated word, or empty when the text has no
				// space.
				this.itemGrid.getModel().setValue(row, 3, (temp.length>1)?temp[1] : "");
				this.itemGrid.getModel().setValue(row, 4, this.items.indexOf(item) + "");//保存当前字段在下拉框中的索引
			}
		}
		
		vBox.getChildren().add(this.itemGrid);
		
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
		
		VBox.setVgrow(vBox, Priority.ALWAYS);
		this.getDialogPane().setContent(vBox);
		this.setResizable(true);
	}
	
	/**
	 * 获取选中项
	 * 
	 */
	public ArrayList<BaseComboItem<String>> getSelectItems() {
		ArrayList<BaseComboItem<String>> list = new ArrayList<BaseComboItem<String>>();
		
		// Row i maps to items.get(i) because initComponents adds one row per item in iteration
		// order; disabled pre-checked rows are returned too since their flag is true, and a null
		// item list gives no rows and an empty result.
		for (int i = 0; i < this.itemGrid.getModel().getRowCount(); i++) {
			boolean b = Boolean.parseBoolean(this.itemGrid.getModel().getValue(i, 0));
			if (b) {
				BaseComboItem<String> item = this.items.get(i);
				list.add(item);
			}
		}
		
		return list;
	}
}
