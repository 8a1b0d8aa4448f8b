/*
 * Describes one column of a list view: which table and column its data comes from, its default
 * value and formula, flags for wrapping, selection and sorting, and a column type that picks the
 * class of its properties object. ensureProperties builds the properties lazily from columnType,
 * so the type set before the first getProperties call decides which class is built. After parsing,
 * doPostProcess copies the column's keys and defaults into the data binding wherever the binding
 * has none, and the default getters read the binding first. merge fills null fields from a base
 * column and merges the two properties objects.
 */
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.properties.MetaBarCoderProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountDownViewProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountUpProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaEmptyProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGIFImageProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaIconProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMonthPickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMultiStateButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNoticeBarProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberInfoEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPriceLabelProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressBarProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaRelativeTimeProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaScoreBarProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSegmentedControlProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSeparatorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSliderProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStepEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSwitchProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimeCountDownProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaToggleButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaVideoPlayerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaWizardListProperties;

public class MetaListViewColumn extends MetaComponent {
	public final static String TAG_NAME = "ListViewColumn";
	/**
	 * The flags are nullable Boolean objects. Their getters treat null as false, and merge treats
	 * null as not set and takes the base column's value.
	 */
	private Boolean wrapText = false;
	private Boolean isSelect = false;
	private Boolean singleSelect = false;
	private Boolean sortable = false;
	/**
	 * These fields default to empty strings. merge replaces them only when they are null, so an
	 * empty key is kept over the base column's key.
	 */
	private String tableKey = "";
	private String columnKey = "";
	/**
	 * Starts at 209, which ensureProperties maps to MetaLabelProperties.
	 */
	private int columnType = 209;
	private String defaultValue = "";
	private String defaultFormulaValue = "";
	/**
	 * Holds a properties object whose class depends on columnType.
	 */
	private AbstractMetaObject properties = null;

	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = properties;
	}

	@Override
	public AbstractMetaObject getProperties() {
		// Null means the object is not built yet; ensureProperties either builds it or throws, so
		// this getter never returns null.
		if (this.properties == null) {
			ensureProperties();
		}
		return this.properties;
	}

	@Override
	public int getElementType() {
		// The element type is the column type, so callers that use the generic element type see
		// the same value that picks the properties class.
		return this.getColumnType();
	}

	/**
	 * Picks a properties class from columnType and builds it only when none is set, so an object
	 * set or built earlier stays in place. Several types share a class: 200 and 271 both get
	 * MetaButtonProperties, and 206, 241 and 242 all get MetaDictProperties. For example, a column
	 * whose type was set to 205 gets a MetaDatePickerProperties on the first getProperties call.
	 */
	public void ensureProperties() {
		if (properties == null) {
			switch (columnType) {
			case 200:
			case 271:
				properties = new MetaButtonProperties();
				break;
			case 201:
				properties = new MetaCheckBoxProperties();
				break;
			case 202:
				properties = new MetaCheckListBoxProperties();
				break;
			case 204:
				properties = new MetaComboBoxProperties();
				break;
			case 205:
				properties = new MetaDatePickerProperties();
				break;
			case 206:
			case 241:
			case 242:
				properties = new MetaDictProperties();
				break;
			case 208:
				properties = new MetaHyperLinkProperties();
				break;
			case 209:
				properties = new MetaLabelProperties();
				break;
			case 210:
				properties = new MetaNumberEditorProperties();
				break;
			case 211:
				properties = new MetaImageProperties();
				break;
			case 212:
				properties = new MetaProgressBarProperties();
				break;
			case 214:
				properties = new MetaTextButtonProperties();
				break;
			case 215:
				properties = new MetaTextEditorProperties();
				break;
			case 218:
				properties = new MetaImageListProperties();
				break;
			case 231:
				properties = new MetaSeparatorProperties();
				break;
			case 232:
				properties = new MetaToggleButtonProperties();
				break;
			case 234:
				properties = new MetaPasswordEditorProperties();
				break;
			case 246:
				properties = new MetaTextAreaProperties();
				break;
			case 254:
				properties = new MetaUTCDatePickerProperties();
				break;
			case 260:
				properties = new MetaSegmentedControlProperties();
				break;
			case 265:
				properties = new MetaStepEditorProperties();
				break;
			case 267:
				properties = new MetaWizardListProperties();
				break;
			case 270:
				properties = new MetaIconProperties();
				break;
			case 272:
				properties = new MetaScoreBarProperties();
				break;
			case 275:
				properties = new MetaSwitchProperties();
				break;
			case 277:
				properties = new MetaSliderProperties();
				break;
			case 278:
				properties = new MetaNumberInfoEditorProperties();
				break;
			case 279:
				properties = new MetaProgressIndicatorProperties();
				break;
			case 281:
				properties = new MetaCountDownViewProperties();
				break;
			case 282:
				properties = new MetaGIFImageProperties();
				break;
			case 284:
				properties = new MetaMonthPickerProperties();
				break;
			case 285:
				properties = new MetaTimePickerProperties();
				break;
			case 286:
				properties = new MetaEmptyProperties();
				break;
			case 287:
				properties = new MetaCountUpProperties();
				break;
			case 301:
				properties = new MetaMultiStateButtonProperties();
				break;
			case 307:
				properties = new MetaVideoPlayerProperties();
				break;
			case 308:
				properties = new MetaBarCoderProperties();
				break;
			case 310:
				properties = new MetaNoticeBarProperties();
				break;
			case 311:
				properties = new MetaTimeCountDownProperties();
				break;
			case 312:
				properties = new MetaPriceLabelProperties();
				break;
			case 313:
				properties = new MetaRelativeTimeProperties();
				break;
			// An unlisted type throws a RuntimeException whose message names the type through
			// ControlType.toString, instead of leaving properties null.
			default:
				throw new RuntimeException(String.format("listview 中 不支持的控件类型:%s", ControlType.toString(columnType)));
			}
		}
	}

	/**
	 * 是否为复选列
	 * 
	 * @return
	 */
	public boolean isSelect() {
		return isSelect == null ? false : isSelect;
	}

	/**
	 * 设置复选列
	 * 
	 * @param isSelect boolean
	 */
	public void setSelect(Boolean isSelect) {
		// Turning selection on also forces columnType to 201, which ensureProperties maps to
		// MetaCheckBoxProperties. Turning it off or passing null leaves the type as it was.
		this.isSelect = isSelect;
		if (isSelect != null && isSelect) {
			columnType = 201;
		}
	}

	/**
	 * 此列是否可以用来排序
	 * 
	 * @return
	 */
	public boolean isSortable() {
		return sortable == null ? false : sortable;
	}

	/**
	 * 设置为是否可以用来排序
	 * 
	 * @param sortable boolean
	 */
	public void setSortable(Boolean sortable) {
		this.sortable = sortable;
	}

	public boolean singleSelect() {
		return singleSelect == null ? false : singleSelect;
	}

	/**
	 * 设置是否为单选
	 * 
	 * @param singleSelect boolean
	 */
	public void setSingleSelect(Boolean singleSelect) {
		this.singleSelect = singleSelect;
	}

	public boolean isWrapText() {
		return wrapText == null ? false : wrapText;
	}

	public void setWrapText(Boolean wrapText) {
		this.wrapText = wrapText;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	/**
	 * Reads the same field as getDataColumnKey. setColumnKey and setDataColumnKey both write that
	 * one field.
	 */
	@Deprecated
	@Override
	public String getColumnKey() {
		return columnKey;
	}

	public void setDataColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public String getDataColumnKey() {
		return columnKey;
	}

	/**
	 * Changing the type after the properties are built does not rebuild them. Only a null
	 * properties field lets ensureProperties pick a class for the new type.
	 */
	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public int getColumnType() {
		return columnType;
	}

	@Override
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public String getDefaultValue() {
		// A non-empty default on the data binding wins over the column's own value, and an empty
		// one falls back to the field. doPostProcess copies the field into the binding when the
		// binding's default is empty, so both paths then return the same text.
		if (dataBinding != null && dataBinding.getDefaultValue().isEmpty() == false) {
			return dataBinding.getDefaultValue();
		}
		return defaultValue;
	}

	@Override
	public void setDefaultFormulaValue(String defaultFormulaValue) {
		this.defaultFormulaValue = defaultFormulaValue;
	}

	@Override
	public String getDefaultFormulaValue() {
		// Same order as getDefaultValue: a non-empty formula on the binding comes first, then the
		// column's own field.
		if (dataBinding != null && dataBinding.getDefaultFormulaValue().isEmpty() == false) {
			return dataBinding.getDefaultFormulaValue();
		}
		return defaultFormulaValue;
	}

	/**
	 * The column's format (the component's Format child).
	 */
	public MetaFormat getMetaFormat() {
		return getFormat();
	}

	public void setMetaFormat(MetaFormat format) {
		setFormat(format);
	}

	/**
	 * The table of the column's data: its table key.
	 */
	public String getDataTableKey() {
		return getTableKey();
	}

	/**
	 * Whether the column shows the row sequence: its data column is the system field Sequence.
	 */
	public boolean isSequence() {
		// An exact, case-sensitive match on the data column key; a null key gives false.
		return "Sequence".equals(columnKey);
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	@Override
	public String getTableKey() {
		return this.tableKey;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		// Copies each field through its setter onto the parent class's copy. The properties object
		// is cloned, so the copy does not share it.
		MetaListViewColumn newObject = (MetaListViewColumn) super.clone();
		newObject.setWrapText(this.wrapText);
		newObject.setColumnKey(this.columnKey);
		newObject.setTableKey(this.tableKey);
		newObject.setColumnType(this.columnType);
		newObject.setDefaultValue(this.defaultValue);
		newObject.setDefaultFormulaValue(this.defaultFormulaValue);
		newObject.setProperties(this.properties == null ? null : this.properties.clone());

		newObject.setSortable(this.sortable);
		// This runs after setColumnType, so when the source column is selected the copy's type
		// ends up as 201 whatever the source's type is.
		newObject.setSelect(this.isSelect);
		newObject.setSingleSelect(this.singleSelect);

		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaListViewColumn();
	}

	@Override
	public Boolean hasDataBinding() {
		// A column counts as bound only when its data column key is non-empty; the table key is
		// not checked.
		return this.columnKey != null && (false == this.columnKey.isEmpty());
	}

	@Override
	public void doPostProcess(int parseType, Callback<AbstractMetaObject, Boolean> filter) throws MetaException {
		// Runs after the parent's post-processing, makes sure a data binding exists and fills each
		// of its null or empty keys and defaults from this column. Values already on the binding
		// are kept, so the binding takes priority over the column's own attributes.
		super.doPostProcess(parseType, filter);
		MetaDataBinding dataBinding = this.ensureDataBinding();
		if (dataBinding.getColumnKey() == null || dataBinding.getColumnKey().isEmpty()) {
			dataBinding.setColumnKey(this.columnKey);
		}
		if (dataBinding.getDefaultFormulaValue() == null || dataBinding.getDefaultFormulaValue().isEmpty()) {
			dataBinding.setDefaultFormulaValue(this.defaultFormulaValue);
		}
		if (dataBinding.getDefaultValue() == null || dataBinding.getDefaultValue().isEmpty()) {
			dataBinding.setDefaultValue(this.defaultValue);
		}
		if (dataBinding.getTableKey() == null || dataBinding.getTableKey().isEmpty()) {
			dataBinding.setTableKey(this.tableKey);
		}
	}

	@Override
	public void merge(MetaComponent metaColumn) {
		// The base column must be a MetaListViewColumn, because it is cast without a check. Each
		// field of this column that is null takes the base column's value, while set values,
		// including false and empty strings, are kept.
		super.merge(metaColumn);

		if (this.wrapText == null) {
			this.wrapText = ((MetaListViewColumn) metaColumn).isWrapText();
		}
		if (this.isSelect == null) {
			this.isSelect = ((MetaListViewColumn) metaColumn).isSelect();
		}
		if (this.singleSelect == null) {
			this.singleSelect = ((MetaListViewColumn) metaColumn).singleSelect();
		}
		if (this.sortable == null) {
			this.sortable = ((MetaListViewColumn) metaColumn).isSortable();
		}
		if (this.tableKey == null) {
			this.tableKey = metaColumn.getTableKey();
		}
		if (this.columnKey == null) {
			this.columnKey = ((MetaListViewColumn) metaColumn).getDataColumnKey();
		}
		if (this.defaultValue == null) {
			this.defaultValue = metaColumn.getDefaultValue();
		}
		if (this.defaultFormulaValue == null) {
			this.defaultFormulaValue = metaColumn.getDefaultFormulaValue();
		}
		// Both getProperties calls build missing properties from each column's type and can throw
		// for an unsupported type. This column's properties are cast to IPropertyMerger and take
		// values from the base column's properties.
		AbstractMetaObject metaProperties = ((MetaListViewColumn) metaColumn).getProperties();
		AbstractMetaObject properties = this.getProperties();
		if (properties != null && metaProperties != null) {
			((IPropertyMerger) properties).merge(metaProperties);
		}
	}

	@Override
	public int getControlType() {
		return -1;
	}
}
