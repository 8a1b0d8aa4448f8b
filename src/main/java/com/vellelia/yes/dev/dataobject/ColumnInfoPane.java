/*
 * Builds a scrollable two-column grid of text fields, combo boxes and check boxes that edits one
 * data-object column, and writes each change back to the column's MetaColumn and CacheColumn.
 * loadData fills every editor from a MetaColumn with the loading flag set, so fireAttributeChanged
 * ignores callbacks raised while values are assigned. Each editor is wired to a focus or action
 * listener that receives this pane. An accepted change first runs an EmptyCmd through DoCmd, then
 * updates the cache and meta column and notifies the callback; key, data type and rights changes
 * also get extra handling. Grid rows are shown or hidden by data type, secondary type and the
 * rights flag, using fixed row indexes that must follow the order in which initialize adds rows.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.fxext.control.IExEditor;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.fxext.control.ExCheckBox;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.HashMap;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;

import org.controlsfx.tools.Utils;

/**
 * Serves as the IAttributeListener for its own editors; the callback passed in is told of each
 * accepted change through updateUIByAttribute.
 */
public class ColumnInfoPane extends BorderPane implements IAttributeListener {

	/**
	 * Plugin and aspect are passed to DoCmd for every accepted change; the plugin also receives
	 * the updateColKey command when an existing column's key is renamed.
	 */
	private IPlugin editor = null;
	private IAspect aspect = null;
	private IAttributeChangedCallBack callBack = null;
	/**
	 * True only while loadData assigns editor values; fireAttributeChanged returns at once while
	 * it is set.
	 */
	private boolean loading = false;
	private CacheTable cacheTable = null;
	private MetaTable metaTable = null;
	/**
	 * Null while the pane edits a column that is not yet in the table; the first accepted
	 * ColumnKey change creates it, and the ColumnKey branch then adds it to the cache table.
	 */
	private CacheColumn cacheColumn = null;
	private MetaColumn metaColumn = null;

	private EnGridPane content = null;
	private ExTextField keyText = new ExTextField(); // 关键字
	private ExTextField captionText = new ExTextField(); // 标题
	private ExComboBox dataTypeCmb = new ExComboBox(); // 数据类型
	private ExTextField columnNameText = new ExTextField(); // 数据库列名
	private ExTextField defaultValueText = new ExTextField(); // 默认值
	private ExTextField descriptionText = new ExTextField(); // 描述
	private ExTextField lengthText = new ExTextField(); // 长度
	private ExTextField precisionText = new ExTextField(); // 精度
	private ExTextField scaleText = new ExTextField(); // 小数位
	private ExTextField itemKeyText = new ExTextField(); // 选项列的key
	private ExCheckBox persistChb = null; // 是否持久字段
	private ExCheckBox ignoreSaveChb = null; // 是否忽略保存
	private ExCheckBox ignoreQueryChb = null; // 是否忽略查询字段
	private ExCheckBox localTimeZoneChb = null; // 本地时区
	private ExCheckBox isPrimaryChb = null; // 是否主键
	private ExCheckBox cacheChb = null; // 普通字段启缓存
	private ExCheckBox needRightsChb = null; // 启用权限
	private ExCheckBox supportI18nChb = null; // 支持国际化
	private ExCheckBox isExpandChb = null; // 是否展开子表
	private ExCheckBox hiddenChb = null; // 是否隐藏
	private ExCheckBox accessControlChb = null; // 访问控制
	private ExComboBox groupTypeCmb = new ExComboBox(); // 组织级别
	private ExComboBox splitCmb = new ExComboBox(); // 分割属性
	private ExComboBox sortCmb = new ExComboBox(); //排列方式
	private ExComboBox periodGranularityCmb = new ExComboBox();//周期粒度
	
	/**
	 * Every editor in the pane, scanned by save to find the one that still holds focus.
	 */
	private IExEditor[] exEditors = null;

	public ColumnInfoPane(IPlugin editor, IAspect aspect, IAttributeChangedCallBack callBack) {
		this.editor = editor;
		this.aspect = aspect;
		this.callBack = callBack;
		this.initialize();
		// Built after initialize because the check box fields stay null until initialize creates
		// them; listing them earlier would store null entries that save would then dereference.
		this.exEditors = new IExEditor[] { keyText, captionText, dataTypeCmb, columnNameText, defaultValueText,
				descriptionText, lengthText, precisionText, scaleText, itemKeyText, persistChb, ignoreSaveChb,
				ignoreQueryChb, localTimeZoneChb, isPrimaryChb, cacheChb, needRightsChb, supportI18nChb, isExpandChb,
				hiddenChb, accessControlChb, groupTypeCmb, splitCmb,sortCmb, periodGranularityCmb};
	}

	/**
	 * Adds rows in a fixed order whose indexes are used by setRowVisible elsewhere: 0 key, 1
	 * caption, 2 data type, 3 DB column name, 4 default value, 5 description, 6 precision, 7
	 * scale, 8 length, 9 to 12 check box pairs, 13 local time zone, 14 sort, 15 period
	 * granularity, 16 split, 17 group type, 18 rights and i18n, 19 item key. Inserting or moving a
	 * row shifts every later index.
	 */
	private void initialize() {
		this.content = new EnGridPane();
		this.initRowAndColumn(this.content);
		int index = 0;

		this.content.addNode(new Label(DataObjectDesignerUtil.getString("ColumnKey")), 0, index);
		// Key input is capped at 33 characters. Text fields are wired through focus-change
		// listeners, while combos and check boxes use action handlers.
		keyText.setMaxLength(33);
		keyText.setId("ColumnKey");
		keyText.focusedProperty().addListener(new ExEditorFocusListener(keyText, this));
		this.content.addNode(keyText, 1, index);
		index++;

		this.content.addNode(new Label(DataObjectDesignerUtil.getString("ColumnCaption")), 0, index);
		captionText.setId("ColumnCaption");
		captionText.focusedProperty().addListener(new ExEditorFocusListener(captionText, this));
		this.content.addNode(captionText, 1, index);
		index++;

		this.content.addNode(new Label(DataObjectDesignerUtil.getString("ColumnDataType")), 0, index);
		dataTypeCmb.setId("DataType");
		dataTypeCmb.getItems().addAll(DataObjectDesignerUtil.getFieldTypeItems());
		dataTypeCmb.setOnAction(new ExEditorAction(this));
		this.content.addNode(dataTypeCmb, 1, index);
		index++;

		this.content.addNode(new Label(DataObjectDesignerUtil.getString("ColumnDBColumnName")), 0, index);
		columnNameText.setId("DBColumnName");
		columnNameText.focusedProperty().addListener(new ExEditorFocusListener(columnNameText, this));
		this.content.addNode(columnNameText, 1, index);
		index++;

		this.content.addNode(new Label(DataObjectDesignerUtil.getString("ColumnDefaultValue")), 0, index);
		defaultValueText.setId("DefaultValue");
		defaultValueText.focusedProperty().addListener(new ExEditorFocusListener(defaultValueText, this));
		this.content.addNode(defaultValueText, 1, index);
		index++;

		this.content.addNode(new Label(DataObjectDesignerUtil.getString("ColumnDescription")), 0, index);
		descriptionText.setId("Description");
		descriptionText.focusedProperty().addListener(new ExEditorFocusListener(descriptionText, this));
		this.content.addNode(descriptionText, 1, index);
		index++;

		this.content.addNode(new Label(DataObjectDesignerUtil.getString("ColumnPrecision")), 0, index);
		precisionText.setId("Precision");
		precisionText.focusedProperty().addListener(new ExEditorFocusListener(precisionText, this));
		this.content.addNode(precisionText, 1, index);
		index++;

		this.content.addNode(new Label(DataObjectDesignerUtil.getString("ColumnScale")), 0, index);
		scaleText.setId("Scale");
		scaleText.focusedProperty().addListener(new ExEditorFocusListener(scaleText, this));
		this.content.addNode(scaleText, 1, index);
		index++;

		this.content.addNode(new Label(DataObjectDesignerUtil.getString("ColumnLength")), 0, index);
		lengthText.setId("Length");
		lengthText.focusedProperty().addListener(new ExEditorFocusListener(lengthText, this));
		this.content.addNode(lengthText, 1, index);
		index++;

		// Check boxes sit two per row, one in each grid column, so index advances only after the
		// second box of each pair.
		persistChb = new ExCheckBox(DataObjectDesignerUtil.getString("ColumnPersist"));
		persistChb.setId("Persist");
		persistChb.setOnAction(new ExEditorAction(this));
		this.content.addNode(persistChb, 0, index);

		isPrimaryChb = new ExCheckBox(DataObjectDesignerUtil.getString("ColumnIsPrimary"));
		isPrimaryChb.setId("IsPrimary");
		isPrimaryChb.setOnAction(new ExEditorAction(this));
		this.content.addNode(isPrimaryChb, 1, index);
		index++;

		isExpandChb = new ExCheckBox(DataObjectDesignerUtil.getString("ColumnIsExpand"));
		isExpandChb.setId("IsExpand");
		isExpandChb.setOnAction(new ExEditorAction(this));
		this.content.addNode(isExpandChb, 0, index);

		accessControlChb = new ExCheckBox(DataObjectDesignerUtil.getString("ColumnAccessControl"));
		accessControlChb.setId("AccessControl");
		accessControlChb.setOnAction(new ExEditorAction(this));
		this.content.addNode(accessControlChb, 1, index);
		index++;

		ignoreSaveChb = new ExCheckBox(DataObjectDesignerUtil.getString("ColumnIgnoraSave"));
		ignoreSaveChb.setId("IgnoreSave");
		ignoreSaveChb.setOnAction(new ExEditorAction(this));
		this.content.addNode(ignoreSaveChb, 0, index);

		ignoreQueryChb = new ExCheckBox(DataObjectDesignerUtil.getString("ColumnIgnoraQuery"));
		ignoreQueryChb.setId("IgnoreQuery");
		ignoreQueryChb.setOnAction(new ExEditorAction(this));
		this.content.addNode(ignoreQueryChb, 1, index);
		index++;

		cacheChb = new ExCheckBox(DataObjectDesignerUtil.getString("ColumnCache"));
		cacheChb.setId("Cache");
		cacheChb.setOnAction(new ExEditorAction(this));
		this.content.addNode(cacheChb, 0, index);

		hiddenChb = new ExCheckBox(DataObjectDesignerUtil.getString("ColumnHidden"));
		hiddenChb.setId("Hidden");
		hiddenChb.setOnAction(new ExEditorAction(this));
		this.content.addNode(hiddenChb, 1, index);
		index++;
		
		// Local time zone has row 13 to itself; updateUIByDataType shows it only for types 1003
		// and 1004.
		localTimeZoneChb = new ExCheckBox(DataObjectDesignerUtil.getString("ColumnLocalTimeZone"));
		localTimeZoneChb.setId("LocalTimeZone");
		localTimeZoneChb.setOnAction(new ExEditorAction(this));
		this.content.addNode(localTimeZoneChb, 0, index);
		index++;
		
		this.content.addNode(new Label(DataObjectDesignerUtil.getString("ColumnSort")), 0, index);
		sortCmb.setId("Sort");
		sortCmb.getItems().addAll(DataObjectDesignerUtil.getColumnSortItems());
		sortCmb.setOnAction(new ExEditorAction(this));
		this.content.addNode(sortCmb, 1, index);
		index++;
		
		this.content.addNode(new Label(DataObjectDesignerUtil.getString("ColumnPeriodGranularity")), 0, index);
		periodGranularityCmb.setId("PeriodGranularity");
		periodGranularityCmb.getItems().addAll(DataObjectDesignerUtil.getPeriodGranularityItems());
		periodGranularityCmb.setOnAction(new ExEditorAction(this));
		this.content.addNode(periodGranularityCmb, 1, index);
		index++;
		
		this.content.addNode(new Label(DataObjectDesignerUtil.getString("ColumnSplitType")), 0, index);
		splitCmb.setId("Split");
		splitCmb.getItems().addAll(DataObjectDesignerUtil.getColumnSplitTypeItems());
		splitCmb.setOnAction(new ExEditorAction(this));
		this.content.addNode(splitCmb, 1, index);
		index++;
		
		this.content.addNode(new Label(DataObjectDesignerUtil.getString("ColumnGroupType")), 0, index);
		groupTypeCmb.setId("GroupType");
		groupTypeCmb.getItems().addAll(DataObjectDesignerUtil.getColumnGroupTypeItems());
		groupTypeCmb.setOnAction(new ExEditorAction(this));
		this.content.addNode(groupTypeCmb, 1, index);
		index++;

		needRightsChb = new ExCheckBox(DataObjectDesignerUtil.getString("ColumnNeedRights"));
		needRightsChb.setId("NeedRights");
		needRightsChb.setOnAction(new ExEditorAction(this));
		this.content.addNode(needRightsChb, 0, index);

		supportI18nChb = new ExCheckBox(DataObjectDesignerUtil.getString("ColumnSupportI18n"));
		supportI18nChb.setId("SupportI18n");
		supportI18nChb.setOnAction(new ExEditorAction(this));
		this.content.addNode(supportI18nChb, 1, index);
		index++;

		// Row 19 is the last row and has no index++ after it; updateUIByNeedRight shows it only
		// while rights are enabled.
		this.content.addNode(new Label(DataObjectDesignerUtil.getString("CollumnItemKey")), 0, index);
		itemKeyText.setId("ItemKey");
		itemKeyText.focusedProperty().addListener(new ExEditorFocusListener(itemKeyText, this));
		this.content.addNode(itemKeyText, 1, index);

		// fitToWidth stretches the grid to the viewport width, so only vertical scrolling remains
		// when the rows overflow.
		ScrollPane sp = new ScrollPane(this.content);
		sp.setFitToWidth(true);
		this.setCenter(sp);
	}

	/**
	 * Creates the two grid columns and exactly twenty rows, one for each index 0 to 19 used by
	 * initialize; adding a row there needs another addRow here.
	 */
	private void initRowAndColumn(EnGridPane grid) {
		grid.setHgap(10);
		grid.setVgap(10);
		grid.setPadding(new Insets(5, 5, 5, 5));

		grid.addColumn(new DefSize(2, 0));
		grid.addColumn(new DefSize(1, 100));

		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));

		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));
		grid.addRow(new DefSize(0, 30));
	}

	/**
	 * Binds the pane to a column and its tables, then copies every attribute into its editor. Each
	 * value is read through DataObjectAttributeUtil using the editor's id as the attribute name,
	 * so every id must match an attribute name.
	 */
	public void loadData(MetaTable metaTable, CacheTable cacheTable, CacheColumn cacheColumn, MetaColumn metaColumn) {
		loading = true;
		this.metaTable = metaTable;
		this.cacheTable = cacheTable;
		this.cacheColumn = cacheColumn;
		this.metaColumn = metaColumn;

		this.keyText.setText(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaColumn, this.keyText.getId())));
		this.captionText.setText(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaColumn, captionText.getId())));
		// Data type is read once as an int and reused below to pick the visible rows.
		int dataType = TypeConvertor.toInteger(DataObjectAttributeUtil.getValue(metaColumn, this.dataTypeCmb.getId()));
		this.dataTypeCmb.setValueEx(dataType);
		this.columnNameText
				.setText(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaColumn, this.columnNameText.getId())));
		this.defaultValueText.setText(
				TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaColumn, this.defaultValueText.getId())));
		this.descriptionText.setText(
				TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaColumn, this.descriptionText.getId())));
		this.lengthText.setText(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaColumn, this.lengthText.getId())));
		this.precisionText
				.setText(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaColumn, this.precisionText.getId())));
		this.scaleText.setText(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaColumn, this.scaleText.getId())));
		this.itemKeyText.setText(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaColumn, this.itemKeyText.getId())));

		this.persistChb.setSelected(TypeConvertor.toBoolean(DataObjectAttributeUtil.getValue(metaColumn, this.persistChb.getId())));
		this.ignoreSaveChb.setSelected(TypeConvertor.toBoolean(DataObjectAttributeUtil.getValue(metaColumn, this.ignoreSaveChb.getId())));
		this.ignoreQueryChb.setSelected(TypeConvertor.toBoolean(DataObjectAttributeUtil.getValue(metaColumn, this.ignoreQueryChb.getId())));
		this.localTimeZoneChb.setSelected(TypeConvertor.toBoolean(DataObjectAttributeUtil.getValue(metaColumn, this.localTimeZoneChb.getId())));
		this.isPrimaryChb.setSelected(TypeConvertor.toBoolean(DataObjectAttributeUtil.getValue(metaColumn, this.isPrimaryChb.getId())));
		this.cacheChb.setSelected(TypeConvertor.toBoolean(DataObjectAttributeUtil.getValue(metaColumn, this.cacheChb.getId())));
		// Kept in a local so the item key row can be shown or hidden after all values are set.
		boolean needRights = TypeConvertor.toBoolean(DataObjectAttributeUtil.getValue(metaColumn, this.needRightsChb.getId()));
		this.needRightsChb.setSelected(needRights);
		this.supportI18nChb
				.setSelected(TypeConvertor.toBoolean(DataObjectAttributeUtil.getValue(metaColumn, this.supportI18nChb.getId())));
		this.isExpandChb.setSelected(TypeConvertor.toBoolean(DataObjectAttributeUtil.getValue(metaColumn, this.isExpandChb.getId())));
		this.hiddenChb.setSelected(TypeConvertor.toBoolean(DataObjectAttributeUtil.getValue(metaColumn, this.hiddenChb.getId())));
		this.accessControlChb.setSelected(TypeConvertor.toBoolean(DataObjectAttributeUtil.getValue(metaColumn, this.accessControlChb.getId())));

		this.groupTypeCmb.setValueEx(DataObjectAttributeUtil.getValue(metaColumn, this.groupTypeCmb.getId()));
		this.splitCmb.setValueEx(DataObjectAttributeUtil.getValue(metaColumn, this.splitCmb.getId()));
		this.sortCmb.setValueEx(DataObjectAttributeUtil.getValue(metaColumn, this.sortCmb.getId()));
		this.periodGranularityCmb.setValueEx(DataObjectAttributeUtil.getValue(metaColumn, this.periodGranularityCmb.getId()));
		
		// Row visibility is recomputed from the loaded values, because the previously loaded
		// column may have left other rows visible.
		this.updateUIByDataType(dataType);
		this.updateUIByNeedRight(needRights);

		// Cleared only after every editor is set, so nothing assigned above is written back as a
		// user change.
		loading = false;
	}

	/**
	 * Handles one edited attribute. It drops the change while loading or when the value equals the
	 * stored one, validates key and DB column name changes, and then records the change. A
	 * rejected key or DB name edit shows a dialog, restores the editor and leaves the model
	 * untouched.
	 */
	@Override
	public void fireAttributeChanged(String attrName, Object newValue) {
		if (loading) {
			return;
		}
		Object oldValue = DataObjectAttributeUtil.getValue(metaColumn, attrName);
		// A null stored value never counts as equal, so the first value for an unset attribute is
		// never dropped here.
		if (oldValue != null && oldValue.equals(newValue)) {
			return;
		}
		if (attrName.equals("ColumnKey")) { // 修改关键字
			String newKey = TypeConvertor.toString(newValue);
			// 关键字重复检查
			if (!this.checkColumnKey(metaColumn, newKey)) {
				// checkColumnKey has already shown its dialog and restored the key field.
				return;
			}
			// 添加新列
			if (cacheColumn == null) {
				// A new column gets its key and a CacheColumn before the setValue call below,
				// which writes to both.
				metaColumn.setKey(newKey);
				cacheColumn = DataObjectDesignerUtil.createCacheColumn(metaColumn);
			}
		}
		
		// The attribute name is compared ignoring case here, unlike the exact ColumnKey tests.
		if(attrName.equalsIgnoreCase("DBColumnName")) {
			String newDBName = TypeConvertor.toString(newValue);
			String oldDBName = metaColumn.getDBColumnName();
			
			// Empty names, and a name equal to the column's own key ignoring case, skip the clash
			// check. Example: key Amount with DB name AMOUNT is accepted; entering Price when
			// another column keyed Price has no DB name is rejected.
			if(!(newDBName.isEmpty() || newDBName.equalsIgnoreCase(metaColumn.getKey())) && isRepeatDBColumnNameAndKey(newDBName)) {
				String valueRepeatInfo = StringTable.getString("General", "RepeatDBColumnName");
				Dialog dialog = new Dialog();
				dialog.initOwner(Utils.getWindow(null));
				dialog.setTitle(valueRepeatInfo);
				dialog.getDialogPane().setContentText(valueRepeatInfo);
				dialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK);
				dialog.showAndWait();
				// Puts the previous DB column name back in the field so it matches the unchanged
				// model.
				this.columnNameText.setValueEx(oldDBName);
				return;
			}
		}

		// The old key and the table key are read before setValue rewrites the key, because the
		// updateColKey command needs the key as it was before this change.
		String oldColumnKey = metaColumn.getKey();
		String tableKey = cacheTable.getKey();

		// 触发公共命令
		doCmd(new EmptyCmd());

		// 更新cache和meta
		DataObjectAttributeUtil.setValue(cacheColumn, metaColumn, attrName, newValue);

		// 更新UI
		callBack.updateUIByAttribute(attrName, newValue);

		switch (attrName) {
		case "ColumnKey": // 关键字
			// 表中还没有该列时,补齐数据类型后加入表
			if (!metaTable.containsKey(metaColumn.getKey())) {
				// Reached when the meta table has no column under the new key, as for a column
				// being added. A data type of -1 is replaced by 1002, the string type, through the
				// combo.
				if (metaColumn.getDataType() == -1) {
					dataTypeCmb.setValueEx(1002);
				}
				// The cache column is rebuilt from the current cache column and the meta column,
				// then both are added to their tables so the meta and cache tables stay in step.
				cacheColumn = DataObjectDesignerUtil.createCacheColumn(cacheColumn, metaColumn);
				metaTable.add(metaColumn);
				cacheTable.add(cacheColumn);
				break;
			}
			// 通知编辑器更新列关键字
			Map map = new HashMap<>();
			// When the key already exists in the table, the editor plugin is told the table key
			// plus the old and new column keys.
			map.put("cmd", "updateColKey");
			map.put("tableKey", tableKey);
			map.put("oldValue", oldColumnKey);
			map.put("newValue", TypeConvertor.toString(newValue));
			editor.fireCommand(map);
			break;
		case "DataType": // 修改数据类型
			// Applies the default size attributes for the new type and updates the visible rows.
			this.fireFieldTypeChanged(this.metaColumn);
			break;
		case "NeedRights": // 启用权限
			// Shows or hides the item key row to match the new flag.
			updateUIByNeedRight(TypeConvertor.toBoolean(newValue));
			break;
		default:
			break;
		}
	}

	/**
	 * 关键字重复检查
	 */
	public boolean checkColumnKey(MetaColumn column, String newKey) {
		// Returns true without a dialog when the key is unchanged.
		String oldValue = column.getKey();
		if (oldValue.equals(newKey)) {
			return true;
		}
		String valueRepeatInfo = null;

		// An empty key is rejected. Otherwise a key is rejected if another cache column already
		// uses it, or if it equals, ignoring case, any column's DB column name, including this
		// column's own. Example: renaming Code to CODE skips the cache lookup, so only a DB name
		// clash can reject it.
		if (newKey.isEmpty()) {
			valueRepeatInfo = StringTable.getString("General", "EmptyKey");
		} else if ((cacheTable.getBy(newKey) != null && !oldValue.equalsIgnoreCase(newKey)) || isRepeatDBColumnName(newKey)) {
			valueRepeatInfo = StringTable.getString("General", "RepeatKey");
		}
		// On rejection the message is shown modally, the key field is reset to the old key, and
		// false tells the caller to drop the change.
		if (valueRepeatInfo != null) {
			Dialog dialog = new Dialog();
			dialog.initOwner(Utils.getWindow(null));
			dialog.setTitle(valueRepeatInfo);
			dialog.getDialogPane().setContentText(valueRepeatInfo);
			dialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK);
			dialog.showAndWait();
			this.keyText.setValueEx(oldValue);
			return false;
		}
		return true;
	}

	/**
	 * Resets rows 12 (cache and hidden) and 15 to 17 (period granularity, split, group type) to
	 * hidden. It then shows row 12 for secondary types 3 and 5, and rows 15 to 17 for type 6; any
	 * other value leaves all four hidden.
	 */
	public void updateUIBySecondaryType(int secondaryType) {
		content.setRowVisible(12, false);
		content.setRowVisible(15, false);
		content.setRowVisible(16, false);
		content.setRowVisible(17, false);
		switch (secondaryType) {
		case 3:
		case 5:
			content.setRowVisible(12, true);
			break;
		case 6:
			content.setRowVisible(15, true);
			content.setRowVisible(16, true);
			content.setRowVisible(17, true);
			break;
		default:
			break;
		}
		keyText.setText(keyText.getText());
	}

	/**
	 * Hides the precision, scale, length and local time zone rows, then shows only those that
	 * apply: 1002 shows length, 1003 and 1004 show local time zone, and 1005 shows precision and
	 * scale. Other types show none of them. Example: switching from 1005 to 1002 hides rows 6 and
	 * 7 and shows row 8.
	 */
	public void updateUIByDataType(int dataType) {
		content.setRowVisible(6, false);
		content.setRowVisible(7, false);
		content.setRowVisible(8, false);
		content.setRowVisible(13, false);
		switch (dataType) {
		case 1002: // 字符串
			content.setRowVisible(8, true);
			break;
		case 1003:
		case 1004: // 日期、时间戳
			content.setRowVisible(13, true);
			break;
		case 1005: // 10进制
			content.setRowVisible(6, true);
			content.setRowVisible(7, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets size defaults for the column's current type: length 255 for 1002, and precision 16 with
	 * scale 4 for 1005. The meta column and the text fields are both set directly, since setText
	 * causes no focus change and so does not pass through fireAttributeChanged.
	 */
	public void fireFieldTypeChanged(MetaColumn metaColumn) {
		int dataType = metaColumn.getDataType();
		switch (dataType) {
		case 1002:
			metaColumn.setLength(255);
			this.lengthText.setText("255");
			break;
		case 1005:
			this.precisionText.setText("16");
			this.scaleText.setText("4");
			metaColumn.setPrecision(16);
			metaColumn.setScale(4);
			break;
		default:
			break;
		}
		updateUIByDataType(dataType);
	}

	/**
	 * Row 19 holds the item key editor; it is visible exactly when rights are enabled.
	 */
	private void updateUIByNeedRight(boolean needRight) {
		if (needRight) {
			this.content.setRowVisible(19, true);
		} else {
			this.content.setRowVisible(19, false);
		}
	}

	/**
	 * Flushes an edit still in progress. The editor that holds focus may not yet have reported
	 * through its focus listener, so its value is written straight to the cache and meta column.
	 * This path skips fireAttributeChanged, so no key or DB name check, command or callback runs.
	 * Each entry of exEditors is cast to Node.
	 */
	@Override
	public void save() {
		this.setFocusTraversable(true);
		for (IExEditor exEditor : exEditors) {
			if (((Node) exEditor).isFocused()) {
				DataObjectAttributeUtil.setValue(this.cacheColumn, this.metaColumn, exEditor.getId(), exEditor.getEditorValue());
			}
		}
	}

	/**
	 * Routes a command through DoCmd with this pane's plugin and aspect; fireAttributeChanged
	 * sends an EmptyCmd before each model update.
	 */
	private void doCmd(ICmd cmd) {
		DoCmd.doCmd(editor, aspect, cmd);
	}

	/**
	 * When not editable, text fields stay focusable but read-only, while combos and check boxes
	 * are disabled instead.
	 */
	public void setChildEditable(boolean editable) {
		keyText.setEditable(editable);
		captionText.setEditable(editable);
		dataTypeCmb.setDisable(!editable);
		columnNameText.setEditable(editable);
		defaultValueText.setEditable(editable);
		descriptionText.setEditable(editable);
		lengthText.setEditable(editable);
		precisionText.setEditable(editable);
		scaleText.setEditable(editable);
		itemKeyText.setEditable(editable);
		persistChb.setDisable(!editable);
		ignoreSaveChb.setDisable(!editable);
		ignoreQueryChb.setDisable(!editable);
		localTimeZoneChb.setDisable(!editable);
		isPrimaryChb.setDisable(!editable);
		cacheChb.setDisable(!editable);
		needRightsChb.setDisable(!editable);
		supportI18nChb.setDisable(!editable);
		isExpandChb.setDisable(!editable);
		hiddenChb.setDisable(!editable);
		accessControlChb.setDisable(!editable);
		groupTypeCmb.setDisable(!editable);
		splitCmb.setDisable(!editable);
		sortCmb.setDisable(!editable);
		periodGranularityCmb.setDisable(!editable);
	}
	
	/**
	 * True when any column in the meta table, including the one being edited, has this DB column
	 * name ignoring case; checkColumnKey uses it so that a key cannot collide with a DB name.
	 */
	public boolean isRepeatDBColumnName(String newKey) {
		for (MetaColumn metaColumn : metaTable) {
			if (newKey.equalsIgnoreCase(metaColumn.getDBColumnName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Compares the new name against each column's effective DB name, which is its DB column name,
	 * or its key when that name is empty. Example: with columns {key A, empty DB name} and {key B,
	 * DB name col_b}, checking a matches the first column, COL_B matches the second, and B matches
	 * neither.
	 */
	public boolean isRepeatDBColumnNameAndKey(String newDBName) {
		for (MetaColumn metaColumn : metaTable) {
			String dbName = metaColumn.getDBColumnName();
			if(dbName.isEmpty()) {
				if(newDBName.equalsIgnoreCase(metaColumn.getKey())) {
					return true;
				}
			}else {
				if(newDBName.equalsIgnoreCase(dbName)) {
					return true;
				}
			}
		}
		return false;
	}
}
