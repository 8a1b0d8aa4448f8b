/*
 * Edits a comma-separated list of keys in a dialog. A combo offers the items, and the + button
 * appends the selected key and its caption to a three-column grid. The keys list mirrors the
 * grid's key column so duplicates can be blocked; the key * stands for all entries and excludes
 * every other key. loadData splits the incoming string into rows and only appends, while saveData
 * joins the key column back into a string and then clears the dialog.
 */
package com.vellelia.yes.dev.permissionfilter.tools;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.LabelCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/** 列表筛选过滤器配置对话框*/
public class SearchListDialog extends BaseAbstractDialog {
	private ComboBoxEx<String> cmb = null;
	private Button btn = null;
	EnGridEx gridList = null;
	/**
	 * Holds the keys added so far alongside the grid's key column; clear and saveData empty it
	 * together with the grid.
	 */
	ArrayList<String> keys = new ArrayList<String>();
	
	public SearchListDialog() {
		super();
		cmb = new ComboBoxEx<>(true);
		btn = new Button("+");
		// 窗口布局
		this.initGrid();
		VBox root = new VBox();
		VBox.setMargin(gridList, new Insets(5, 0, 0, 0));
		HBox hbox = new HBox();
		HBox.setHgrow(cmb, Priority.ALWAYS);
		hbox.getChildren().addAll(cmb, btn);
		root.getChildren().addAll(hbox, gridList);
		this.getDialogPane().setContent(root);

		// 添加数据过滤代码
		btn.setOnAction(event -> {
			@SuppressWarnings("unchecked")
			BaseComboItem<String> sitem = cmb.getSelectedItem();
			// Nothing happens when no item is selected.
			if (sitem != null) {
				String newKey = sitem.getValue();
				
				//如果已经选择了包括所有,则不能在添加数据过滤器了
				if(keys.contains("*")) {
					return;
				}
				
				//重复添加过滤器时，提示并返回
				if(keys.contains(newKey)) {
					DialogUtil.showPromptDialog(StringTable.getString("General", "ListDataRepeated"));
					return;
				}
				
				// Adding * to a non-empty grid asks for confirmation. On OK, every existing row
				// and key is removed first; any other answer cancels the add.
				if(newKey.equals("*")) {
					if(gridList.getModel().getRowCount() > 0) {
						String msg = StringTable.getString("General", "SelectAllClearOther");
						Dialog<ButtonType> dialog = DialogUtil.showConfirmDialog(msg);
						dialog.showAndWait();
						if(dialog.getResult().getButtonData() != ButtonBar.ButtonData.OK_DONE){
							return;
						}
						gridList.clearRow();
						keys.clear();
					}
				}
				
				gridList.endEdit();
				// The new row is inserted at the focused row index.
				int curRow = gridList.getSelectionModel().getFocusRow();
				int newRow = gridList.insertRow(curRow, null);
				
				gridList.getModel().setValue(newRow, 0, newKey, false);
				// The caption drops the key prefix from the item text: for value A01 and text "A01
				// Sales", the caption is "Sales".
				String caption = sitem.getText().replace(sitem.getValue() + " ", "");
				gridList.getModel().setValue(newRow, 1, caption, false);
				keys.add(newKey);
			}
		});

		// 对话框关闭重置
		this.setOnCloseRequest(new SearchListDialogCloseHandler(this));
	}
	
	/**
	 * 清理内容
	 */
	final void clear() {
		// Editing is ended before the rows are removed.
		gridList.endEdit();
		gridList.clearRow();
		cmb.getSelectionModel().clearSelection();
		keys.clear();
	}
	
	/**
	 * 初始化表格
	 */
	private void initGrid() {
		EnGridModel model = new EnGridModel();

		String keyTitle = StringTable.getString("General", "Key");
		EnGridColumn keyColumn = new EnGridColumn(model, "key", keyTitle);
		keyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new LabelCellFactory()));
		model.addColumn(-1, keyColumn);
		keyColumn.setWidth(200);

		String nameTitle = StringTable.getString("General", "Caption");
		EnGridColumn nameColumn = new EnGridColumn(model, "caption", nameTitle);
		nameColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new LabelCellFactory()));
		model.addColumn(-1, nameColumn);
		nameColumn.setWidth(200);

		String delTitle = "";
		EnGridColumn delColumn = new EnGridColumn(model, "delete", delTitle);
		delColumn.setCellFactoryProvider(new StaticCellFactoryProvider(
				new ButtonCellFactory(StringTable.getString("General", "Delete"))));
		model.addColumn(-1, delColumn);
		delColumn.setWidth(50);

		gridList = new EnGridEx(model);
		gridList.setButtonVisible(false);
		gridList.setPrefHeight(200);
		gridList.setPrefWidth(500);
		// 设置表格监听器
		gridList.setListener(new SearchListGridListener(this, model));
	}
	/** 维护的数据需要显示的组合列表*/
	public void setItems(ObservableList<BaseComboItem<String>> items) {
		// These items are also what getText searches, so they must be set before loadData to find
		// captions.
		this.cmb.setItems(items);
	}
	
	/**
	 * 获取文本信息
	 */
	private String getText(String key) {
		// This is a linear search by value; a key with no matching item gets an empty caption.
		for (int i = 0; i < cmb.getItems().size(); i++) {
			@SuppressWarnings("unchecked")
			BaseComboItem<String> strItem = cmb.getItems().get(i);
			String value = strItem.getValue();
			if (value.equals(key)) {
				//取出text中从key后面开始取出，key + " " + text
				return strItem.getText().replace(key + " ", "");
			}
		}
		return "";
	}

	@Override
	public void loadData(Object data) {
		String keys = TypeConvertor.toString(data);
		EnGridModel model = gridList.getModel();
		// Null or empty input leaves the grid unchanged; rows already present are never cleared
		// here.
		if (keys == null || keys.isEmpty()) {
			return;
		}
		// For example, "A01,*" gives two rows: A01 with its looked-up caption, and * with the
		// localized FilterAll text plus [*]. Pieces are not trimmed, so " A01" finds no caption.
		String[] keySplit = keys.split(",");

		for (int i = 0; i < keySplit.length; i++) {
			int newRow = model.addRow(-1, null);
			model.setValue(newRow, 0, keySplit[i], false);
			if (keySplit[i].equals("*")) {
				model.setValue(newRow, 1, StringTable.getString("General", "FilterAll") + "[*]" , false);
			} else {
				model.setValue(newRow, 1, this.getText(keySplit[i]), false);
			}
			
			// Loaded keys also go into keys, so the + button's duplicate and * checks see them.
			this.keys.add(keySplit[i]);
		}
	}

	@Override
	public Object saveData() {
		String result = "";
		EnGridModel model = gridList.getModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			// Each key gets a trailing comma: rows A01 and B02 give "A01,B02," before the last
			// comma is cut.
			result += TypeConvertor.toString(model.getValue(i, 0)) + ",";
		}

		// Because the dialog is cleared here, a second saveData call returns an empty string.
		this.clear();
		
		// With no rows the result is an empty string rather than null.
		if(result.isEmpty()) {
			return "";
		}
		return result.substring(0, result.length() - 1);
	}

	@Override
	public String toString(Object value) {
		// The saved key string is shown unchanged.
		return TypeConvertor.toString(value);
	}
}
