/*
 * Dialog for choosing the data table linked to a list or grid panel, with the choices laid out by
 * a TableKeySetPane. OK gets a TableKeySetConfirmHandler, and the key field gets a
 * TableKeyOkStateListener. confirmHandler copies the key, the caption and the new-table flag from
 * the pane into fields, which the getters then return.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import org.controlsfx.tools.Utils;

/**
 * 设置列表面板和表格面板的关联数据表的对话框
 * 
 */
public class TableKeySetDialog extends Dialog<ButtonType> {
	
	private TableKeySetPane pane = null;
	/**
	 * 面板组件的组件类型
	 */
	private int componentType = -1;
	/**
	 * 调用该对话框的组件容器
	 */
	private IDesignComponentSite2 site = null;
	/**
	 * 对应数据表的标识
	 */
	private String tableKey = null;
	/**
	 * 对应数据表的标题
	 */
	private String tableCaption = null;
	/**
	 * 此列表面板或表格面板是否要新建数据表
	 */
	private boolean isNewDataTable = false;
	/**
	 * 设置列表面板或表格面板的关联数据表的对话框
	 * @param site 调用该对话框的组件容器
	 * @param componentType 面板组件的组件类型
	 */
	public TableKeySetDialog(IDesignComponentSite2 site,int componentType) {
		this.initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("Form", "SelectListAssociatedDataTable"));
		this.setResizable(true);
		this.site = site;
		this.componentType = componentType;
		// The pane is built before OK and Cancel exist. This works because it looks up OK only
		// from its selection listener, which its own construction does not trigger.
		pane = new TableKeySetPane(this,site);
		this.getDialogPane().setContent(pane);
		this.getDialogPane().setMaxHeight(Double.MAX_VALUE);
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK,ButtonType.CANCEL);
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		// Must follow the addAll above, because lookupButton returns null for a button type the
		// pane does not have.
		this.getConfirmBtn().setOnAction(new TableKeySetConfirmHandler(this));//添加确定按钮的事件处理
		pane.getTxtKey().textProperty().addListener(new TableKeyOkStateListener(this));//添加键值改变的监听器
	}
	/**
	 * 点击确认时，把结果返回给参数属性
	 */
	final void confirmHandler(){
		tableKey = pane.getTxtKey().getText();
		tableCaption = pane.getTxtCaption().getText();
		// The flag is only ever set to true here, so for other choices it keeps its prior value.
		if(pane.getTableCmb().getSelectedItem().getValue().equals(TableKeySetPane.NEW)){
			isNewDataTable = true;
		}
	}
	/**
	 * 得到关联的数据表的key值，进行信息返回时使用
	 * @return 关联的数据表的key值
	 */
	public String getTableKey() {
		return tableKey;
	}
	/**
	 * 得到关联的数据表的标题，进行信息返回时使用
	 * @return 关联的数据表的标题
	 */
	public String getTableCaption() {
		return tableCaption;
	}
	/**
	 * 此本关联数据表是否是新建的
	 * @return 此本关联数据表是否是新建的
	 */
	public boolean isNewDataTable() {
		return isNewDataTable;
	}
	/**
	 * 得到设置列表面板或表格面板的关联数据表对话框的确定按钮
	 * @return 设置列表面板或表格面板的关联数据表对话框的确定按钮
	 */
	public Button getConfirmBtn(){
		return (Button)(this.getDialogPane().lookupButton(ButtonType.OK));
	}
	
}
