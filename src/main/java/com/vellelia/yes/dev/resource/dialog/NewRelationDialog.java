/*
 * Collects what is needed to create a relation: a target type (data object, script or service),
 * the key fields for that target, and a relation key and caption. The constructor stores the
 * project key first, because the object and form combo lists keep only cache entries from that
 * project. It then lays out the grid and attaches listeners last. Listener classes in this package
 * read the package-private keyText and content fields. They call back into setVisible,
 * setDialogHeight and setButtonVisible to switch the visible target fields and enable OK. After
 * OK, callers read the result through the getters, and getTargetKey picks the key that matches the
 * chosen type.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.tools.ExGroupPane;
import com.vellelia.yigo.common.def.PathTargetType;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import org.controlsfx.tools.Utils;

public class NewRelationDialog extends Dialog<ButtonType> {
	/**
	 * Package-private so RelationObjectKeyListener can read the relation key text directly.
	 */
	ExTextField keyText = new ExTextField(true); // 关系Key
	private TextField captionText = new TextField(); // 关系标题

	/**
	 * The item values "DataObject", "Script" and "Service" are parsed by getTargetType and matched
	 * literally in TargetTypeChangeListener, so those strings must stay in step.
	 */
	private ComboBoxEx<String> targetTypeCmb = new ComboBoxEx<>(false); // 目标类型
	private ComboBoxEx<String> objectKeyCmb = new ComboBoxEx<>(true); // 单据对象键值
	private ComboBoxEx<String> formKeyCmb = new ComboBoxEx<>(true); // 表单键值
	private TextField scriptKeyTxt = new TextField(); // 脚本键值
	private TextField serverKeyTxt = new TextField(); // 服务键值
	
	String ObjectFlagStr = StringTable.getString("General", "ObjectFlag");
	private Label objectKeyLab = new Label(ObjectFlagStr); // 单据对象键值
	
	String ScriptFormStr = StringTable.getString("General", "ScriptForm");
	private Label formKeyLab = new Label(ScriptFormStr); // 表单键值
	
	String ScriptFlagStr = StringTable.getString("General", "ScriptFlag");
	private Label scriptKeyLab = new Label(ScriptFlagStr); // 脚本键值
	
	String ServiceFlagStr = StringTable.getString("General", "ServiceFlag");
	private Label serverKeyLab = new Label(ServiceFlagStr); // 服务键值
	
	/**
	 * Group names registered here ("objectKey", "formKey", "scriptKey", "severKey") are looked up
	 * by string in setVisible and TargetTypeChangeListener, so a rename must change every use.
	 */
	ExGroupPane content = new ExGroupPane();
	
	/**
	 * Filter for the combo lists; an entry is kept only when its project key equals this value, so
	 * a null value leaves both lists empty.
	 */
	private String projectKey = null;  // 待比较的工程
	
	/**
	 * 创建关系
	 * @param title
	 * @param  projectKey 工程KEY，与数据对象配对要求保持在相同工程下
	 */
	public NewRelationDialog(String title, String projectKey) {
		this.initOwner(Utils.getWindow(null));
		this.setTitle(title);
		this.setHeight(200);
		
		// Must be set before the two list fillers below, which compare against it.
		this.projectKey = projectKey;
		
		this.setTargetTypeItems();
		this.setObjectKeyItems();
		this.setFormKeyItems();

		objectKeyCmb.setMaxWidth(1000);

		this.init();
		// Attached last, so the select(0) in setTargetTypeItems and the field setup in init fire
		// none of the listeners.
		this.eventHandler();
	}

	/**
	 * 目标类型的下拉列表内容
	 */
	private void setTargetTypeItems() {
		String dataObjectText = StringTable.getString("Relation", "TargetTypeDataObject");
		targetTypeCmb.getItems().add(new BaseComboItem<>("DataObject", dataObjectText));

		String scriptText = StringTable.getString("Relation", "TargetTypeScript");
		targetTypeCmb.getItems().add(new BaseComboItem<>("Script", scriptText));

		String serverText = StringTable.getString("Relation", "TargetTypeServer");
		targetTypeCmb.getItems().add(new BaseComboItem<>("Service", serverText));

		// Defaults to DataObject; init shows only the objectKey group to match, because no type
		// listener exists yet to do it.
		targetTypeCmb.getSelectionModel().select(0);
	}

	/**
	 * 单据对象下拉列表内容
	 */
	private void setObjectKeyItems() {
		CacheDataObjectList dataObjects = Cache.getInstance().getDataObjectList();
		int length = dataObjects.size();
		for (int i = 0; i < length; i++) {
			CacheDataObject dataObject = dataObjects.get(i);
			// String.equals against the stored project key; entries from other projects are
			// skipped.
			if (dataObject.getProject().getKey().equals(this.projectKey)) {
				String key = dataObject.getKey();
				String caption = dataObject.getCaption();
				// The shown text joins key and caption while the item value stays the bare key,
				// e.g. key "SO" with caption "Sales Order" shows "SO Sales Order" but
				// getDataObjectKey returns "SO".
				String text = key + " " + caption;
				BaseComboItem<String> item = new BaseComboItem<>(key, text);
				item.setMetaObject(null);
				objectKeyCmb.getItems().add(item);
			}
		}
	}

	/**
	 * 表单的下拉列表内容
	 */
	private void setFormKeyItems() {
		CacheFormList forms = Cache.getInstance().getFormList();
		for (int i = 0; i < forms.size(); i++) {
			CacheForm form = forms.get(i);
			if (form.getProject().getKey().equals(this.projectKey)) {
				String key = form.getKey();
				String caption = form.getCaption();
				String text = key + " " + caption;
				BaseComboItem<String> item = new BaseComboItem<>(key, text);
				formKeyCmb.getItems().add(item);
			}
		}
	}

	private void init() {
		// 上下行距、左右列距
		content.setRowGap(10);
		content.setColumnGap(10);

		// 目标类型
		String targetTypeText = StringTable.getString("General", "TargetType");
		Label targetTypeLab = new Label(targetTypeText);
		content.addGroup("targetType", targetTypeLab, targetTypeCmb, true);
		// 单据对象
		content.addGroup("objectKey", objectKeyLab, objectKeyCmb, true);
		// 表单
		content.addGroup("formKey", formKeyLab, formKeyCmb, true);
		// 执行脚本
		content.addGroup("scriptKey", scriptKeyLab, scriptKeyTxt, true);
		// 服务
		content.addGroup("severKey", serverKeyLab, serverKeyTxt, true);
		targetTypeLab.setWrapText(true);
		objectKeyLab.setWrapText(true);
		formKeyLab.setWrapText(true);
		scriptKeyLab.setWrapText(true);
		serverKeyLab.setWrapText(true);



		// 关系Key
		String key = StringTable.getString("General", "Key");
		content.addGroup("key", new Label(key), keyText, true);
		// 关系标题
		String caption = StringTable.getString("General", "Caption");
		content.addGroup("caption", new Label(caption), captionText, true);

		// Hides all four target groups, then re-shows the one for the default DataObject type.
		this.setVisible(false);
		content.setVisible("objectKey", true);
		

		// 添加Button
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		// 默认确定按钮不可用
		this.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);

		this.getDialogPane().setContent(content);

		// 对话框大小不可改变
		this.setResizable(false);
	}

	/**
	 * 设置目标参数是否可见
	 * @param visible
	 */
	final void setVisible(boolean visible) {
		content.setVisible("objectKey", visible);
		content.setVisible("formKey", visible);
		content.setVisible("scriptKey", visible);
		content.setVisible("severKey", visible);
	}

	/**
	 * 事件处理
	 */
	private void eventHandler() {
		RelationDialogVisibilityListener visibilityListener = new RelationDialogVisibilityListener(this);
		// One shared listener instance watches all three text fields.
		keyText.textProperty().addListener(visibilityListener);
		scriptKeyTxt.textProperty().addListener(visibilityListener);
		serverKeyTxt.textProperty().addListener(visibilityListener);

		RelationSelectionListener selectionListener = new RelationSelectionListener(this);
		objectKeyCmb.getSelectionModel().selectedItemProperty().addListener(selectionListener);
		// Any selection change in either combo re-runs setButtonVisible, which reads the current
		// state again.
		formKeyCmb.getSelectionModel().selectedItemProperty().addListener(selectionListener);

		// 处理单据对象编辑框的编辑事件
		objectKeyCmb.getEditor().textProperty().addListener(new RelationObjectKeyListener(this));

		// 处理目标类型的变化
		targetTypeCmb.getSelectionModel().selectedItemProperty().addListener(new TargetTypeChangeListener(this));
	}

	/**
	 * 设置按钮可见性
	 */
	final void setButtonVisible() {
		// OK is enabled only when the relation key is non-empty plus the fields of the current
		// type: type 1 needs a selected object, type 2 a selected form and non-empty script text,
		// type 3 non-empty service text. For example, type 2 with key "r1" and a form but empty
		// script text leaves OK disabled. Any other type number disables it.
		boolean enable = false;
		boolean keyFlag = (this.getKey() != null && !this.getKey().isEmpty());
		switch (this.getTargetType()) {
		case 1: // 单据对象
			boolean objectKeyFlag = (this.getDataObjectKey() != null && !this.getDataObjectKey().isEmpty());
			enable = objectKeyFlag && keyFlag;
			break;
		case 2: // 脚本
			boolean formKeyFlag = (this.getFormKey() != null && !this.getFormKey().isEmpty());
			boolean scriptKeyFlag = (this.getScriptKey() != null && !this.getScriptKey().isEmpty());
			enable = formKeyFlag && scriptKeyFlag && keyFlag;
			break;
		case 3: // 服务
			boolean serverFlag = (this.getServerKey() != null && !this.getServerKey().isEmpty());
			enable = serverFlag && keyFlag;
			break;
		default:
			break;
		}

		if (enable) {
			Node ok = this.getDialogPane().lookupButton(ButtonType.OK);
			ok.setDisable(false);
		} else {
			Node ok = this.getDialogPane().lookupButton(ButtonType.OK);
			ok.setDisable(true);
		}
	}

	/**
	 * 设置窗体高度
	 * @param height
	 */
	public void setDialogHeight(double height) {
		this.setHeight(height);
	}

	/**
	 * 获取关系Key
	 * @return
	 */
	public String getKey() {
		return keyText.getText();
	}

	/**
	 * 获取关系标题
	 * @return
	 */
	public String getCaption() {
		return captionText.getText();
	}

	/**
	 * 获取单据对象键值
	 * @return
	 */
	public String getDataObjectKey() {
		// Returns the item value (the bare key), not the editor text; null when nothing is
		// selected.
		if (objectKeyCmb.getSelectedItem() == null) {
			return null;
		} else {
			return objectKeyCmb.getSelectedItem().getValue();
		}
	}

	/**
	 * 获取目标类型
	 * @return
	 */
	public int getTargetType() {
		// Relies on a selected type item, which setTargetTypeItems provides by selecting the first
		// one.
		String targetTypeKey = targetTypeCmb.getSelectedItem().getValue();
		int targetType = PathTargetType.parse(targetTypeKey);
		return targetType;
	}

	/**
	 * 获取表单键值
	 * @return
	 */
	public String getFormKey() {
		if (formKeyCmb.getSelectedItem() == null) {
			return null;
		} else {
			return formKeyCmb.getSelectedItem().getValue();
		}
	}

	/**
	 * 获取脚本键值
	 * @return
	 */
	public String getScriptKey() {
		return scriptKeyTxt.getText();
	}

	/**
	 * 获取服务键值
	 * @return
	 */
	public String getServerKey() {
		return serverKeyTxt.getText();
	}

	/**
	 * 根据目标类型获取目标键值
	 * @return
	 */
	public String getTargetKey() {
		// Stays "" for a type number outside 1 to 3; type 1 can yield null when no object is
		// selected.
		String targetKey = "";
		switch (this.getTargetType()) {
		case 1: // 单据对象
			targetKey = this.getDataObjectKey();
			break;
		case 2: // 脚本
			// For scripts the target is the script text; the chosen form is read separately
			// through getFormKey.
			targetKey = this.getScriptKey();
			break;
		case 3: // 服务
			targetKey = this.getServerKey();
			break;
		default:
			break;
		}
		return targetKey;
	}

	/**
	 * 获取确认按钮
	 * @return
	 */
	public Button getConfirm() {
		// The cast relies on the dialog pane building a Button for the standard OK type.
		return (Button) this.getDialogPane().lookupButton(ButtonType.OK);
	}
}
