/*
 * Builds a dialog for creating a vest entry, with an associated-form combo, a key field and a
 * caption field; OK starts disabled. When selectable is false the combo is locked and shows only
 * the key and caption of the cached form whose key equals context. Otherwise the combo lists every
 * cached form with a blank extend key. The constructor fills the combo first, then init lays out
 * the grid and adds the buttons, and eventHandler attaches listeners that receive the dialog;
 * callers read the input through getKey, getCaption, getFormItem and getConfirm.
 */
package com.vellelia.yes.dev.vestdesign.tool;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.controlsfx.tools.Utils;

/**
 * 新增马甲构件对话框
 */
public class NewVestDialog extends Dialog<ButtonType> {
	ExTextField keyText = new ExTextField(true); // Key输入
	private TextField captionText = new TextField(); // 标题输入
	ComboBoxEx<String> formKeyComboBox = new ComboBoxEx<String>(true); // 下拉框

	/**
	 * 构造函数
	 * @param context 表单的Key
	 * @param selectable
	 */
	public NewVestDialog(String context, String title, boolean selectable) {
		initOwner(Utils.getWindow(null));
		setTitle(title);

		if (selectable == false) { // 固定关联表单
			try {
				CacheFormList cacheForms = Cache.getInstance().getFormList();
				// If no form matches, the combo text stays empty but the combo is still disabled;
				// errors from the cache are only printed.
				CacheForm cacheForm = cacheForms.getBy(context); // context和formKey相同
				if (cacheForm != null) {
					String text = cacheForm.getKey() + " " + cacheForm.getCaption();
					// Only the editor text is set and no items are added, so the locked combo has
					// nothing to select.
					formKeyComboBox.getEditor().setText(text);
				}
				formKeyComboBox.setDisable(true);
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		} else { // 可选择非扩展表单
			ObservableList<BaseComboItem<String>> items = FXCollections.observableArrayList();
			CacheFormList cacheForms = Cache.getInstance().getFormList();
			int count = cacheForms.size();
			for (int n = 0; n < count; n++) {
				CacheForm cacheForm = cacheForms.get(n);
				// Forms that themselves extend another form are left out: any form with a
				// non-blank extend key never appears.
				if (StringUtil.isBlankOrNull(cacheForm.getExtend())) {
					String formKey = cacheForm.getKey();
					String formCaption = cacheForm.getCaption();
					String text = formKey + " " + formCaption;
					// The item key is the form key; its text is the key, a space, then the
					// caption.
					BaseComboItem<String> item = new BaseComboItem<String>(formKey, text);
					item.setMetaObject(null);
					items.add(item);
				}
			}
			
			formKeyComboBox.setItems(items);
		}

		this.formKeyComboBox.setMaxWidth(1000);

		init();
		eventHandler();
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(10);

		String text = StringTable.getString("General", "AssociationForm");
		grid.add(new Label(text), 0, 0);
		grid.add(formKeyComboBox, 1, 0);

		grid.add(new Label(StringTable.getString("General", "Key")), 0, 1);
		grid.add(keyText, 1, 1);
		GridPane.setHgrow(keyText, Priority.ALWAYS);
		
		grid.add(new Label(StringTable.getString("General", "Caption")), 0, 2);
		grid.add(captionText, 1, 2);
		GridPane.setHgrow(captionText, Priority.ALWAYS);

		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		Node confirmBtn = getDialogPane().lookupButton(ButtonType.OK);
		// OK starts disabled and this class never enables it itself; the listeners added in
		// eventHandler receive this dialog.
		confirmBtn.setDisable(true);

		getDialogPane().setContent(grid);
		setResizable(false);
	}

	/**
	 * 事件处理
	 */
	private void eventHandler() {
		keyText.textProperty().addListener(new KeyInputListener(this));
		// The fixed text of the locked mode is set before this listener is attached, so that text
		// does not trigger it.
		formKeyComboBox.getEditor().textProperty().addListener(new FormInputListener(this));
	}

	public String getKey() {
		return keyText.getText();
	}
	
	public String getCaption() {
		return this.captionText.getText();
	}

	public BaseComboItem<String> getFormItem() {
		// Returns null when no item is selected.
		return this.formKeyComboBox.getSelectionModel().getSelectedItem();
	}

	public Button getConfirm() {
		return (Button) getDialogPane().lookupButton(ButtonType.OK);
	}
}
