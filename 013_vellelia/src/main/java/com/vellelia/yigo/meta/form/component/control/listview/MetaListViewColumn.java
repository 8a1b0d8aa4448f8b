/*
 * Describes one column of a list view as form metadata: its data keys, its defaults, its selection
 * and sorting flags, and a numeric column type that chooses which control-specific properties
 * object it carries. ensureProperties creates that properties object lazily from columnType.
 * setColumnType or setSelect(true) must therefore run before the first getProperties call, or the
 * earlier choice stays. doPostProcess copies the column's own keys and defaults into the data
 * binding wherever the binding lacks them. After that, getDefaultValue and getDefaultFormulaValue
 * return the binding's value whenever it is non-empty. merge fills this column's null fields from
 * another column and merges the two properties objects in place.
 */
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.form.component.MetaComponent;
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
	private Boolean wrapText = false;
	private Boolean isSelect = false;
	private Boolean singleSelect = false;
	private Boolean sortable = false;
	private String tableKey = "";
	private String columnKey = "";
	/**
	 * Starts at 209, which ensureProperties maps to MetaLabelProperties; setSelect(true)
	 * overwrites it with 201, which maps to MetaCheckBoxProperties.
	 */
	private Integer columnType = 209;
	private String defaultValue = "";
	private String defaultFormulaValue = "";
	private AbstractMetaObject properties = null;// 控件的特定属性
	public static final String TAG_NAME = "ListViewColumn";

	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = properties;
	}

	@Override
	public AbstractMetaObject getProperties() {
		// The object is created on first read, so its class follows whatever columnType holds at
		// that moment; changing columnType later does not replace an existing object.
		if (this.properties == null) {
			this.ensureProperties();
		}
		return this.properties;
	}

	@Override
	public int getElementType() {
		// Element type and column type are the same number, so code that dispatches on element
		// type sees the value that chose the properties class.
		return this.getColumnType();
	}

	/**
	 * Does nothing once properties is set, even if columnType has changed since. Several codes
	 * share a class: 200 and 271 both give MetaButtonProperties, and 206, 241 and 242 all give
	 * MetaDictProperties. Any code not listed throws a RuntimeException whose message is built
	 * with ControlType.toString, so a column with an unlisted type fails on its first
	 * getProperties call.
	 */
	public void ensureProperties() {
		if (this.properties == null) {
			switch (this.columnType) {
			case 209:
				this.properties = new MetaLabelProperties();
				break;
			case 200:
			case 271:
				this.properties = new MetaButtonProperties();
				break;
			case 215:
				this.properties = new MetaTextEditorProperties();
				break;
			case 208:
				this.properties = new MetaHyperLinkProperties();
				break;
			case 210:
				this.properties = new MetaNumberEditorProperties();
				break;
			case 246:
				this.properties = new MetaTextAreaProperties();
				break;
			case 234:
				this.properties = new MetaPasswordEditorProperties();
				break;
			case 211:
				this.properties = new MetaImageProperties();
				break;
			case 204:
				this.properties = new MetaComboBoxProperties();
				break;
			case 202:
				this.properties = new MetaCheckListBoxProperties();
				break;
			case 205:
				this.properties = new MetaDatePickerProperties();
				break;
			case 206:
			case 241:
			case 242:
				this.properties = new MetaDictProperties();
				break;
			case 214:
				this.properties = new MetaTextButtonProperties();
				break;
			case 218:
				this.properties = new MetaImageListProperties();
				break;
			case 212:
				this.properties = new MetaProgressBarProperties();
				break;
			case 231:
				this.properties = new MetaSeparatorProperties();
				break;
			case 232:
				this.properties = new MetaToggleButtonProperties();
				break;
			case 201:
				this.properties = new MetaCheckBoxProperties();
				break;
			case 254:
				this.properties = new MetaUTCDatePickerProperties();
				break;
			case 284:
				this.properties = new MetaMonthPickerProperties();
				break;
			case 285:
				this.properties = new MetaTimePickerProperties();
				break;
			case 270:
				this.properties = new MetaIconProperties();
				break;
			case 265:
				this.properties = new MetaStepEditorProperties();
				break;
			case 267:
				this.properties = new MetaWizardListProperties();
				break;
			case 260:
				this.properties = new MetaSegmentedControlProperties();
				break;
			case 272:
				this.properties = new MetaScoreBarProperties();
				break;
			case 275:
				this.properties = new MetaSwitchProperties();
				break;
			case 277:
				this.properties = new MetaSliderProperties();
				break;
			case 278:
				this.properties = new MetaNumberInfoEditorProperties();
				break;
			case 279:
				this.properties = new MetaProgressIndicatorProperties();
				break;
			case 281:
				this.properties = new MetaCountDownViewProperties();
				break;
			case 287:
				this.properties = new MetaCountUpProperties();
				break;
			case 282:
				this.properties = new MetaGIFImageProperties();
				break;
			case 307:
				this.properties = new MetaVideoPlayerProperties();
				break;
			case 286:// 占位
				this.properties = new MetaEmptyProperties();
				break;
			case 308:
				this.properties = new MetaBarCoderProperties();
				break;
			case 301:
				this.properties = new MetaMultiStateButtonProperties();
				break;
			case 310:
				this.properties = new MetaNoticeBarProperties();
				break;
			case 311:
				this.properties = new MetaTimeCountDownProperties();
				break;
			case 312:
				this.properties = new MetaPriceLabelProperties();
				break;
			case 313:
				this.properties = new MetaRelativeTimeProperties();
				break;
			default:
				throw new RuntimeException("listview 中 不支持的控件类型:" + ControlType.toString(this.columnType));
			}
		}
	}

	public Boolean isSelect() {
		return isSelect;
	}

	public void setSelect(Boolean isSelected) {
		this.isSelect = isSelected;
		// A null argument is stored as is and leaves columnType alone. Only true forces 201, so a
		// later setSelect(false) does not bring back the previous type.
		if (isSelected != null && isSelected) {
			// 选择列按复选框处理
			this.columnType = 201;
		}
	}

	public Boolean isSortable() {
		return sortable;
	}

	public void setSortable(Boolean sortable) {
		this.sortable = sortable;
	}

	public Boolean singleSelect() {
		return singleSelect;
	}

	public void setSingleSelect(Boolean singleSelect) {
		this.singleSelect = singleSelect;
	}

	public Boolean isWrapText() {
		return wrapText;
	}

	public void setWrapText(Boolean wrapText) {
		this.wrapText = wrapText;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	/**
	 * Reads the same field as getDataColumnKey, and setColumnKey and setDataColumnKey both write
	 * that one field.
	 */
	@Override
	@Deprecated
	public String getColumnKey() {
		return columnKey;
	}
	
	public void setDataColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public String getDataColumnKey(){
		return columnKey;
	}

	public void setColumnType(Integer type) {
		this.columnType = type;
	}

	public Integer getColumnType() {
		return columnType;
	}

	@Override
	public void setDefaultValue(String value) {
		defaultValue = value;
	}

	@Override
	public String getDefaultValue() {
		// A non-empty binding value wins over the column's own field, so once doPostProcess has
		// run, the field is returned only while the binding's value is empty.
		if(dataBinding != null && !dataBinding.getDefaultValue().isEmpty()) {
			return dataBinding.getDefaultValue();
		}
		return defaultValue;
	}

	@Override
	public void setDefaultFormulaValue(String value) {
		defaultFormulaValue = value;
	}

	@Override
	public String getDefaultFormulaValue() {
		// Same precedence as getDefaultValue: the binding's non-empty formula comes first, and
		// this field is the fallback.
		if(dataBinding != null && !dataBinding.getDefaultFormulaValue().isEmpty()) {
			return dataBinding.getDefaultFormulaValue();
		}
		return defaultFormulaValue;
	}

	public void setTableKey(String key) {
		this.tableKey = key;
	}

	@Override
	public String getTableKey() {
		return tableKey;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		// The scalar fields are copied through the setters, and the copy gets properties.clone()
		// rather than the same reference. setSelect runs after setColumnType, so the copy of a
		// selected column ends with columnType 201 whatever value was set on the line before.
		MetaListViewColumn newObject = (MetaListViewColumn) super.clone();
		// 属性:
		newObject.setWrapText(wrapText);
		newObject.setColumnKey(columnKey);
		newObject.setTableKey(tableKey);
		newObject.setColumnType(columnType);
		newObject.setDefaultValue(defaultValue);
		newObject.setDefaultFormulaValue(defaultFormulaValue);
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setSortable(sortable);
		newObject.setSelect(isSelect);
		newObject.setSingleSelect(singleSelect);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaListViewColumn();
	}

	@Override
	public boolean hasDataBinding() {
		// A binding counts as present only when columnKey is non-empty; the table key and the
		// defaults play no part in this test.
		return columnKey != null && !columnKey.isEmpty();
	}

	@Override
	public void doPostProcess(int runType, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		// super.doPostProcess runs first. The binding from ensureDataBinding then has each of its
		// four values filled from this column, but only where that value is null or empty, so
		// values already set on the binding take precedence. For example, a binding with table key
		// "T" keeps "T" even if this column's tableKey differs.
		super.doPostProcess(runType, callback);
		MetaDataBinding binding = ensureDataBinding();
		if(binding.getColumnKey() ==null || binding.getColumnKey().isEmpty()) {
			binding.setColumnKey(this.columnKey);
		}
		if(binding.getDefaultFormulaValue() ==null || binding.getDefaultFormulaValue().isEmpty()) {
			binding.setDefaultFormulaValue(this.defaultFormulaValue);
		}
		if(binding.getDefaultValue() ==null || binding.getDefaultValue().isEmpty()) {
			binding.setDefaultValue(this.defaultValue);
		}
		if(binding.getTableKey() ==null || binding.getTableKey().isEmpty()) {
			binding.setTableKey(this.tableKey);
		}
	}

	@Override
	public void merge(MetaComponent metaColumn) {
		super.merge(metaColumn);
		
		// Each field is taken from metaColumn only when it is null here, so values already set on
		// this column win. The argument is cast to MetaListViewColumn, so passing any other
		// MetaComponent subtype throws ClassCastException.
		if (wrapText == null) {
			wrapText = ((MetaListViewColumn) metaColumn).isWrapText();
		}
		if (isSelect == null) {
			isSelect = ((MetaListViewColumn) metaColumn).isSelect();
		}
		if (singleSelect == null) {
			singleSelect = ((MetaListViewColumn) metaColumn).singleSelect();
		}
		if (sortable == null) {
			sortable = ((MetaListViewColumn) metaColumn).isSortable();
		}
		if (tableKey == null) {
			tableKey = metaColumn.getTableKey();
		}
		if (columnKey == null) {
			columnKey = ((MetaListViewColumn) metaColumn).getDataColumnKey();
		}
		if (defaultValue == null) {
			defaultValue = metaColumn.getDefaultValue();
		}
		if(defaultFormulaValue == null) {
			defaultFormulaValue = metaColumn.getDefaultFormulaValue();
		}
		// Both getProperties calls create the properties object if it is absent, so either side
		// can throw for an unlisted columnType. This column's properties object is then merged in
		// place from the other column's.
		AbstractMetaObject metaProperties = ((MetaListViewColumn) metaColumn).getProperties();
		AbstractMetaObject properties = this.getProperties();
		if (properties != null && metaProperties != null) {
			((IPropertyMerger<AbstractMetaObject>) properties).merge(metaProperties);
		}
	}
	@Override
	public int getControlType() {
		// Always -1; the column's kind is reported through getElementType instead.
		return -1;
	}
}
