/*
 * Tab that holds one ExcelSheet built from a sheet model and is titled with the model's name. A
 * close request asks for confirmation. The context menu offers inline rename and delete, and both
 * send action ids through the action listener of the sheet's grid, so nothing happens when that
 * grid has none.
 */
package com.vellelia.yes.design.template.excel;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.design.template.excel.model.ExcelSheetModel;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Dialog;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;

/**
 * 自定义tab的类 负责 tab的事件监听 和嵌入 Grid表格
 *
 */
public class ExcelTableTab extends Tab {
	private ExcelSheet sheet = null; // 自定义sheet 用来存储grid 和输入框
	private ExcelSheetModel sheetModel = null;
	/**
	 * Consuming the close event keeps the tab open, so the tab closes only when the confirmation
	 * dialog returns the OK_DONE button.
	 */
	private EventHandler<Event> closeEventHandler = new EventHandler<Event>() {
		@Override
		public void handle(Event event) {
			String Prompt = StringTable.getString("Grid", "DeleteAfterCannotBeRevokedForDataTableTab");
			Dialog<ButtonType> dlg = DialogUtil.showConfirmDialog(Prompt);
			dlg.showAndWait();
			if (dlg.getResult().getButtonData() != ButtonBar.ButtonData.OK_DONE) {
				event.consume();
			}
		}
	};

	private boolean nameChanged = false;

	/**
	 * 创建一个新的表格
	 */
	public ExcelTableTab(ExcelSheetModel model) {
		this.sheetModel = model;
		/** 设置tabpane的名字 */
		setTabName(sheetModel.getName());
		/** 存储sheet信息 和转换模型 */
		sheet = new ExcelSheet(model);
		/** 添加到设计中 */
		setContent(sheet);
		/** 为tab添加右键菜单 */
		addTabMenu();
		/** 设置关闭按钮处于显示状态 */
		setClosable(true);
		/** 注册监听事件 */
		setOnCloseRequest(closeEventHandler);
		setTabName(model.getName());
	}

	/**
	 * 为tab添加一个右键菜单
	 */
	private void addTabMenu() {
		ContextMenu tabMenu = new ContextMenu();
		setContextMenu(tabMenu);

		MenuItem itemRename = new MenuItem(StringTable.getString("Grid", "Rename"));
		// Renames in place: a text field replaces the title as the tab's graphic, and the name is
		// committed when the field loses focus.
		itemRename.setOnAction(e -> {
			String oldName = getText();
			// 声明输入框 使用
			final TextField textField = new TextField(oldName);
			/** 设置控件 高度和背景 */
			textField.setPrefHeight(20.0);
			textField.setBackground(new Background(new BackgroundFill(Color.web("#efefef"), null, null)));
			// 设置默认宽度
			textField.setPrefColumnCount(oldName.length());

			// 监听对应内容变化
			textField.textProperty().addListener((observable, oldValue, newValue) -> {
				// Keeps the field one column wider than its text, so it grows as the name is
				// typed.
				textField.setPrefColumnCount(newValue.length() + 1);
				if (oldValue != newValue) {
					nameChanged = true;
				}
			});
			// 监听焦点变化
			textField.focusedProperty().addListener((observable, oldValue, newValue) -> {
				// On focus loss the field is removed, change-sheet-name is sent with the field
				// text and the title is set to it, even if the text did not change.
				if (!newValue) {// 当失去焦点时
					setGraphic(null);
					/** 触发后台的action 实际更改sheet的名字 */
					doAction("change-sheet-name", textField.getText());
					/** 更新框中的值 */
					setTabName(textField.getText());
					/** 设置名字没有改变 */
					nameChanged = false;
				}
			});

			// 在runlater中获取焦点
			Platform.runLater(() ->{
				// Deferred so the focus request runs after the handler has set the field as the
				// tab graphic.
				textField.requestFocus();
			});
			/** 设置初始默认被选中 */
			textField.selectAll();

			/** 设置textfield为图形化窗口 */
			setGraphic(textField);
			// 清空原有的文字
			setText("");
		});
		tabMenu.getItems().add(itemRename);

		MenuItem itemDelete = new MenuItem(StringTable.getString("Grid", "Delete"));
		// Sends this tab itself as the action data.
		itemDelete.setOnAction(e -> {
			doAction("delete-sheet", this);//通知动作
		});
		tabMenu.getItems().add(itemDelete);
	}

	public void setTabName(String tabName) {
		setText(tabName);
	}

	public ExcelGrid getGrid() {
		return sheet.getGrid();
	}

	public ExcelTableTabPane gettabPane() {
		return null;
	}
	
	/**
	 * Forwards an action to the grid's listener, doing nothing when none is set.
	 */
	private void doAction(String actionID, Object data) {
		if (getGrid().getActionListener() != null) {
			getGrid().getActionListener().doAction(actionID, data);
		}
	}
}
