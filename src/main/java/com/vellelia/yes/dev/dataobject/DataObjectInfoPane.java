/*
 * A JavaFX grid pane in a data object designer that edits the object's top-level attributes: key,
 * caption, primary table, primary and secondary type, history support, number prefix settings, and
 * display and query fields. The constructor lays out the grid and creates the controls. loadData
 * then fills them from the MetaDataObject and decides which row-three controls are visible. Edits
 * come back through fireAttributeChanged, which validates a new key, issues a command through
 * DoCmd, writes the value into both the cache and meta objects, notifies the callback, and
 * re-applies the type-dependent enabling and visibility. Row three holds two sets of controls in
 * the same cells, and only one set is shown at a time.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.fxext.control.ExCheckBox;
import com.vellelia.yes.dev.fxext.control.ExIntegerSpinner;
import com.vellelia.yes.dev.fxext.control.ExpEditorTextButton;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;

import org.controlsfx.tools.Utils;

public class DataObjectInfoPane extends EnGridPane implements IAttributeListener {
	/**
	 * True only while loadData fills the controls, so fireAttributeChanged drops any change notice
	 * that reaches it during that time instead of writing it back.
	 */
	private boolean loading = false;

	/**
	 * Both data objects stay null until loadData runs, and getPrimaryTableFields,
	 * fireAttributeChanged and setPrimaryTableKey dereference them, so loadData must come first.
	 */
	private CacheDataObject cacheDataObject = null;
	private MetaDataObject metaDataObject = null;

	/**
	 * An empty value makes loadData disable the key field; fireAttributeChanged also passes
	 * whether the value is non-empty to the duplicate-key check.
	 */
	private String formKey = "";

	private IAspect aspect = null;
	private IPlugin editor = null;
	/**
	 * Told about each attribute change after it has been written into the data objects.
	 */
	private IAttributeChangedCallBack callBack = null;

	// 关键字/说明
	private ExTextField keyField = null;
	private ExTextField captionField = null;

	// 组件/单据类型
	private ExComboBox primaryTypeCmb = null;
	private ExComboBox secondaryTypeCmb = null;

	// 单据编号前缀/自定义前缀/0占位符个数/查询字段/匹配字段
	private ExTextField noPrefixField = null;
	/**
	 * The expression editor button registers its focus listener through setFocusAction rather than
	 * a focusedProperty listener.
	 */
	ExpEditorTextButton customNoPrefixField = null;
	private ExIntegerSpinner zeroPrefixField = null;
	private ExTextField queryFields = null;
	private ExTextField displayFields = null;

	// 主表
	private ExTextField primaryTableField = null;

	// 启用翻历史版本
	private ExCheckBox supportHistoryChb = null;

	/**
	 * Rows and columns are declared before initAttributes places its controls into them.
	 */
	public DataObjectInfoPane(IPlugin editor, IAspect aspect, IAttributeChangedCallBack callBack) {
		this.editor = editor;
		this.aspect = aspect;
		this.callBack = callBack;

		initRowAndColumn();

		initAttributes();
	}

	/**
	 * Declares three rows and eight columns; initAttributes places controls only in rows 0 to 2
	 * and columns 0 to 5.
	 */
	private void initRowAndColumn() {
		this.setPadding(new Insets(5, 0, 0, 0));
		this.setHgap(5.0);
		this.setVgap(5.0);
		this.addRow(new DefSize(0, 30));
		this.addRow(new DefSize(0, 30));
		this.addRow(new DefSize(0, 30));
		this.addColumn(new DefSize(0, 180));
		this.addColumn(new DefSize(0, 170));
		this.addColumn(new DefSize(0, 150));
		this.addColumn(new DefSize(0, 170));
		this.addColumn(new DefSize(0, 150));
		this.addColumn(new DefSize(0, 170));
		this.addColumn(new DefSize(0, 150));
		this.addColumn(new DefSize(0, 170));
	}

	/**
	 * Each editable control gets an id equal to the attribute key that DataObjectAttributeUtil
	 * reads and writes. Each also gets a focus listener or action handler pointing back to this
	 * pane, which is how edits reach fireAttributeChanged.
	 */
	public void initAttributes() {
		// 第一行, 关键字/说明/主表
		String StringKey = DataObjectDesignerUtil.getString("Key");
		this.addNode(new Label(StringKey), 0, 0);
		keyField = new ExTextField();
		// This limit matches the 20-character check made when a new key is validated in
		// fireAttributeChanged.
		keyField.setMaxLength(20);
		keyField.setId("ObjectKey");
		keyField.focusedProperty().addListener(new ExEditorFocusListener(keyField, this));
		this.addNode(keyField, 1, 0);

		String StringCaption = DataObjectDesignerUtil.getString("Caption");
		this.addNode(new Label(StringCaption), 2, 0);
		captionField = new ExTextField();
		captionField.setId("ObjectCaption");
		captionField.focusedProperty().addListener(new ExEditorFocusListener(captionField, this));
		this.addNode(captionField, 3, 0);

		String StringPrimaryTable = DataObjectDesignerUtil.getString("PrimaryTable");
		this.addNode(new Label(StringPrimaryTable), 4, 0);
		this.addNode(getPrimaryTableField(), 5, 0);

		// 第二行, 组件类型/单据类型/启用历史版本
		String StringComponentType = DataObjectDesignerUtil.getString("PrimaryType");
		this.addNode(new Label(StringComponentType), 0, 1);
		this.addNode(getPrimaryTypeCmb(), 1, 1);

		String stringSecondaryType = DataObjectDesignerUtil.getString("SecondaryType");
		this.addNode(new Label(stringSecondaryType), 2, 1);
		this.addNode(getSecondaryTypeCmb(), 3, 1);

		String StringSupportHistory = DataObjectDesignerUtil.getString("Support");
		supportHistoryChb = new ExCheckBox(StringSupportHistory);
		supportHistoryChb.setId("SupportHistory");
		// A checkbox reports its change on click through an action handler, not on focus loss.
		supportHistoryChb.setOnAction(new ExEditorAction(this));
		this.addNode(supportHistoryChb, 5, 1);

		// 第三行, 单据编号前缀/自定义前缀/0占位符个数, 与查询字段/匹配字段共用位置
		String StringNoPrefix = DataObjectDesignerUtil.getString("NoPrefix");
		Label noPrefixLable = new Label(StringNoPrefix);
		this.addNode(noPrefixLable, 0, 2);
		noPrefixField = new ExTextField();
		noPrefixField.setId("NoPrefix");
		noPrefixField.focusedProperty().addListener(new ExEditorFocusListener(noPrefixField, this));
		noPrefixField.setBuddy(noPrefixLable);
		this.addNode(noPrefixField, 1, 2);

		String StringCustomNoPrefix = DataObjectDesignerUtil.getString("CustomNoPrefix");
		Label customNoPrefixLable = new Label(StringCustomNoPrefix);
		this.addNode(customNoPrefixLable, 2, 2);
		customNoPrefixField = new ExpEditorTextButton(formKey);// 表达式框
		customNoPrefixField.setId("CustomNoPrefix");
		customNoPrefixField.setButtonAction(new CustomNoPrefixButtonAction(this));
		customNoPrefixField.setFocusAction(new ExEditorFocusListener(customNoPrefixField, this));
		customNoPrefixField.setBuddy(customNoPrefixLable);
		this.addNode(customNoPrefixField, 3, 2);

		String StringZeroPrefix = DataObjectDesignerUtil.getString("ZeroPrefix");
		Label zeroPrefixLable = new Label(StringZeroPrefix);
		this.addNode(zeroPrefixLable, 4, 2);
		zeroPrefixField = new ExIntegerSpinner(2, 10, 6);
		zeroPrefixField.setId("ZeroPrefix");
		zeroPrefixField.focusedProperty().addListener(new ExEditorFocusListener(zeroPrefixField, this));
		zeroPrefixField.setBuddy(zeroPrefixLable);
		this.addNode(zeroPrefixField, 5, 2);

		// The display and query field controls sit in the same cells as the prefix controls above,
		// at columns 0 to 3 of row 2; updateUIBySecondaryType shows at most one of the two sets.
		String StringDisplayFields = DataObjectDesignerUtil.getString("DisplayFields");
		Label displayFieldsLable = new Label(StringDisplayFields);
		this.addNode(displayFieldsLable, 0, 2);
		displayFields = new ExTextField();
		displayFields.setId("DisplayFields");
		displayFields.focusedProperty().addListener(new ExEditorFocusListener(displayFields, this));
		displayFields.setBuddy(displayFieldsLable);
		this.addNode(displayFields, 1, 2);

		String StringQueryFields = DataObjectDesignerUtil.getString("QueryFields");
		Label queryFieldsLable = new Label(StringQueryFields);
		this.addNode(queryFieldsLable, 2, 2);
		queryFields = new ExTextField();
		queryFields.setId("QueryFields");
		queryFields.focusedProperty().addListener(new ExEditorFocusListener(queryFields, this));
		queryFields.setBuddy(queryFieldsLable);
		this.addNode(queryFields, 3, 2);

		// Every row-three control starts hidden; loadData reveals the set that matches the loaded
		// types.
		noPrefixField.setNodeVisible(false);
		customNoPrefixField.setNodeVisible(false);
		zeroPrefixField.setNodeVisible(false);

		displayFields.setNodeVisible(false);
		queryFields.setNodeVisible(false);
	}

	/**
	 * Created on first call, so initAttributes and later callers share one instance with its id
	 * and handler already set.
	 */
	public ExComboBox getPrimaryTypeCmb() {
		if (primaryTypeCmb == null) {
			primaryTypeCmb = new ExComboBox();
			primaryTypeCmb.setId("PrimaryType");
			primaryTypeCmb.setOnAction(new ExEditorAction(this));
		}
		return primaryTypeCmb;
	}

	public ExComboBox getSecondaryTypeCmb() {
		if (secondaryTypeCmb == null) {
			secondaryTypeCmb = new ExComboBox();
			secondaryTypeCmb.setId("SecondaryType");
			secondaryTypeCmb.setOnAction(new ExEditorAction(this));
		}
		return secondaryTypeCmb;
	}

	/**
	 * Disabled for direct editing; its value changes through loadData or setPrimaryTableKey.
	 */
	public ExTextField getPrimaryTableField() {
		if (primaryTableField == null) {
			primaryTableField = new ExTextField();
			primaryTableField.setDisable(true);
			primaryTableField.setId("PrimaryTable");
			primaryTableField.focusedProperty().addListener(new ExEditorFocusListener(primaryTableField, this));
		}
		return primaryTableField;
	}

	/**
	 * The combo box options are filled before any values are set. Each value is then read from the
	 * meta object by its control's id and converted to the control's type. Visibility is applied
	 * last, from the loaded primary and secondary types.
	 */
	public void loadData(String formKey, int dataObjectType, CacheDataObject cacheDataObject,
			MetaDataObject metaDataObject) {
		this.loading = true;

		this.cacheDataObject = cacheDataObject;
		this.metaDataObject = metaDataObject;
		this.formKey = formKey;

		// 根据数据对象类型填充组件类型和单据类型的选项
		primaryTypeCmb.getItems().setAll(DataObjectDesignerUtil.getPrimaryTypeItems(dataObjectType));
		secondaryTypeCmb.getItems().setAll(DataObjectDesignerUtil.getSecondaryTypeItems(dataObjectType));

		String keyValue = TypeConvertor
				.toString(DataObjectAttributeUtil.getValue(metaDataObject, this.keyField.getId()));
		keyField.setValueEx(keyValue);
		String captionValue = TypeConvertor
				.toString(DataObjectAttributeUtil.getValue(metaDataObject, this.captionField.getId()));
		captionField.setValueEx(captionValue);

		String primaryTableKey = TypeConvertor
				.toString(DataObjectAttributeUtil.getValue(metaDataObject, this.primaryTableField.getId()));
		primaryTableField.setValueEx(primaryTableKey);

		int primaryTypeValue = TypeConvertor
				.toInteger(DataObjectAttributeUtil.getValue(metaDataObject, this.primaryTypeCmb.getId()));
		primaryTypeCmb.setValueEx(primaryTypeValue);

		int secondaryTypeValue = TypeConvertor
				.toInteger(DataObjectAttributeUtil.getValue(metaDataObject, this.secondaryTypeCmb.getId()));
		secondaryTypeCmb.setValueEx(secondaryTypeValue);

		boolean supportHistoryValue = TypeConvertor
				.toBoolean(DataObjectAttributeUtil.getValue(metaDataObject, this.supportHistoryChb.getId()));
		supportHistoryChb.setSelected(supportHistoryValue);

		String noPrefixValue = TypeConvertor
				.toString(DataObjectAttributeUtil.getValue(metaDataObject, this.noPrefixField.getId()));
		noPrefixField.setValueEx(noPrefixValue);

		String customNoPrefixValue = TypeConvertor
				.toString(DataObjectAttributeUtil.getValue(metaDataObject, this.customNoPrefixField.getId()));
		// This control is filled with setText, while the display and query fields use
		// setEditorValue.
		customNoPrefixField.setText(customNoPrefixValue);

		int zeroPrefixValue = TypeConvertor
				.toInteger(DataObjectAttributeUtil.getValue(metaDataObject, this.zeroPrefixField.getId()));
		zeroPrefixField.setValueEx(zeroPrefixValue);

		String queryFieldsValue = TypeConvertor
				.toString(DataObjectAttributeUtil.getValue(metaDataObject, this.queryFields.getId()));
		queryFields.setEditorValue(queryFieldsValue);

		String displayFieldsValue = TypeConvertor
				.toString(DataObjectAttributeUtil.getValue(metaDataObject, this.displayFields.getId()));
		displayFields.setEditorValue(displayFieldsValue);

		// The primary type is applied first. For example, with primary type 1 and secondary type
		// 2, the secondary combo is cleared and disabled, and updateUIBySecondaryType treats the
		// secondary type as -1, so all row-three controls stay hidden.
		updateUIByPrimaryType(primaryTypeValue);
		updateUIBySecondaryType(primaryTypeValue, secondaryTypeValue);

		if (formKey.isEmpty()) {
			this.keyField.setDisable(true);
		}

		this.loading = false;
	}

	/**
	 * Builds one item per column of the cached primary table. The value is the column key and the
	 * text is the key, a space and the caption; for example, key "ID" with caption "Code" gives
	 * "ID Code".
	 */
	public ArrayList<ComboBoxItem> getPrimaryTableFields() {
		ArrayList<ComboBoxItem> items = new ArrayList<ComboBoxItem>();
		String primaryTableKey = this.cacheDataObject.getPrimaryTableKey();
		CacheTable table = this.cacheDataObject.getBy(primaryTableKey);
		for (int i = 0; i < table.size(); i++) {
			CacheColumn col = table.get(i);
			items.add(new ComboBoxItem(col.getKey(), col.getKey() + " " + col.getCaption()));
		}
		return items;
	}

	@Override
	public void fireAttributeChanged(final String key, final Object value) {
		if (this.loading) {
			return;
		}
		// 值未发生改变则不处理
		Object oldValue = DataObjectAttributeUtil.getValue(this.metaDataObject, key);
		if (oldValue != null && oldValue.equals(value)) {
			return;
		}

		switch (key) {
		// 关键字校验
		case "ObjectKey":
			String objectKey = cacheDataObject.getKey();
			String newKey = TypeConvertor.toString(value);
			// 如果修改同名的关键字，直接返回
			if (objectKey.equals(newKey)) {
				return;
			}

			String checkInfo = null;
			int dataObjectType = cacheDataObject.getPrimaryType();
			if (newKey.isEmpty()) {
				checkInfo = StringTable.getString("General", "EmptyKey");
			} else if (newKey.length() > 20) {
				checkInfo = StringTable.getString("General", "Limit20");
			} else if (!DataObjectDesignerUtil.checkDataObjectKey(!formKey.isEmpty(), dataObjectType, newKey)) {
				checkInfo = StringTable.getString("General", "RepeatKey");
			}

			if (null != checkInfo) {
				Dialog dialog = new Dialog();
				dialog.initOwner(Utils.getWindow(null));
				dialog.setTitle(checkInfo);
				dialog.getDialogPane().setContentText(checkInfo);
				dialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK);
				dialog.showAndWait();
				// 还原回去
				keyField.setValueEx(objectKey);
				return;
			}
		// A key that passed validation falls through to here with no break and continues to the
		// common write path below.
		default:
			break;
		}

		// The command goes through DoCmd before the value is written to the data objects.
		doCmd(new EmptyCmd());

		// Writes the value into both the cache object and the meta object under the control's id.
		DataObjectAttributeUtil.setValue(this.cacheDataObject, this.metaDataObject, key, value);

		this.callBack.updateUIByAttribute(key, value);

		// 组件类型或单据类型改变时更新各字段的显示
		switch (key) {
		// Choosing primary type 0 sets the secondary combo to 2 and shows the number prefix
		// controls. updateUIByPrimaryType then enables the secondary combo and the history
		// checkbox.
		case "PrimaryType":
			int primaryType = (TypeConvertor.toInteger(value)).intValue();
			// 组件类型为0时, 单据类型设为2
			if (primaryType == 0) {
				secondaryTypeCmb.setValueEx(2);
				updateUIBySecondaryType(primaryType, 2);
			}
			updateUIByPrimaryType(primaryType);
			return;
		case "SecondaryType":
			int secondaryType = (TypeConvertor.toInteger(value)).intValue();
			// Reads the primary type from the meta object, where any earlier primary type change
			// has already been written.
			updateUIBySecondaryType(this.metaDataObject.getPrimaryType(), secondaryType);
			return;
		}
	}

	/**
	 * Any primary type other than 0 clears the secondary type, unchecks history support, and
	 * disables both controls.
	 */
	private void updateUIByPrimaryType(int primaryType) {
		// 组件类型为0时启用单据类型, 否则清空并禁用
		if (primaryType == 0) {
			this.secondaryTypeCmb.setDisable(false);
			this.supportHistoryChb.setDisable(false);
		} else {
			this.secondaryTypeCmb.setValue(null);
			this.secondaryTypeCmb.setDisable(true);
			this.supportHistoryChb.setSelected(false);
			this.supportHistoryChb.setDisable(true);
		}
	}

	/**
	 * Secondary type 2 shows the prefix controls, and 3 or 5 show the display and query fields.
	 * Any other value hides all of them. Primary type 1 forces the hide-all case whatever the
	 * secondary type is.
	 */
	private void updateUIBySecondaryType(int primaryType, int secondaryType) {
		// 组件类型为1时, 无论单据类型是什么, 都不显示这些字段
		if (primaryType == 1) {
			secondaryType = -1;
		}
		switch (secondaryType) {
		case 2:
			// 单据编号前缀/自定义前缀/0占位符个数
			this.noPrefixField.setNodeVisible(true);
			this.customNoPrefixField.setNodeVisible(true);
			this.zeroPrefixField.setNodeVisible(true);
			// 查询字段/匹配字段
			this.displayFields.setNodeVisible(false);
			this.queryFields.setNodeVisible(false);
			break;
		case 3:
		case 5:
			// 单据编号前缀/自定义前缀/0占位符个数
			this.noPrefixField.setNodeVisible(false);
			this.customNoPrefixField.setNodeVisible(false);
			this.zeroPrefixField.setNodeVisible(false);
			// 查询字段/匹配字段
			this.displayFields.setNodeVisible(true);
			this.queryFields.setNodeVisible(true);
			break;
		default:
			// 单据编号前缀/自定义前缀/0占位符个数
			this.noPrefixField.setNodeVisible(false);
			this.customNoPrefixField.setNodeVisible(false);
			this.zeroPrefixField.setNodeVisible(false);
			// 查询字段/匹配字段
			this.displayFields.setNodeVisible(false);
			this.queryFields.setNodeVisible(false);
		}
	}

	/**
	 * Writes straight into the data objects, without the loading check, the DoCmd command or the
	 * callback that fireAttributeChanged uses.
	 */
	public void setPrimaryTableKey(String primaryTableKey) {
		primaryTableField.setValueEx(primaryTableKey);
		DataObjectAttributeUtil.setValue(this.cacheDataObject, this.metaDataObject, this.primaryTableField.getId(),
				primaryTableKey);
	}

	/**
	 * Only makes the pane focus-traversable; it writes no values itself.
	 */
	public void save() {
		setFocusTraversable(true);
	}

	/**
	 * Runs the command against the editor and aspect given to the constructor.
	 */
	private void doCmd(ICmd cmd) {
		DoCmd.doCmd(editor, aspect, cmd);
	}

	/**
	 * Text fields are toggled with setEditable, and the other controls with setDisable. The
	 * secondary combo stays disabled when the primary type is 1, even when editable is true; for
	 * any other primary type it follows editable.
	 */
	public void setChildEditable(boolean editable) {
		keyField.setEditable(editable);
		captionField.setEditable(editable);

		primaryTypeCmb.setDisable(editable ? false : true);

		int primaryValue = TypeConvertor.toInteger(primaryTypeCmb.getValueEx()).intValue();

		// 组件类型为1时单据类型始终禁用
		ExComboBox cb = secondaryTypeCmb;
		boolean b;
		if (primaryValue == 1) {
			b = true;
		} else {
			b = !editable;
		}
		cb.setDisable(b);

		noPrefixField.setEditable(editable);
		customNoPrefixField.setDisable(editable ? false : true);
		zeroPrefixField.setDisable(editable ? false : true);

		queryFields.setEditable(editable);
		displayFields.setEditable(editable);

		supportHistoryChb.setDisable(editable ? false : true);
	}

}
