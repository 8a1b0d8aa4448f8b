/*
 * Base for OK/Cancel settings dialogs: the constructor sets a localized title, an owner window and
 * the buttons, while subclasses fill controls in loadData, return edited values from saveData and
 * render values through toString(Object).
 */
package com.vellelia.yes.dev.permissionfilter.tools;

import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import org.controlsfx.tools.Utils;

public abstract class BaseAbstractDialog extends Dialog<ButtonType> {

	/**
	 * 构造函数 
	 */
	public BaseAbstractDialog() {
		super();
		this.setTitle(StringTable.getString("General", "Set"));
		this.initOwner(Utils.getWindow(null));
		// With a ButtonType result, showAndWait reports the button that closed the dialog.
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
	}

	/**
	 * 加载数据 
	 * @param data 数据
	 */
	public abstract void loadData(Object data);

	/**
	 * 保存数据 
	 * @return 对象数据
	 */
	public abstract Object saveData();

	/**
	 * 获取展示字符串 
	 * @param data 数据
	 * @return 字符串
	 */
	public abstract String toString(Object data);

}
