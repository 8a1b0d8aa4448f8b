/*
 * Converts an Excel cell format between its metadata form and the editable grid format model.
 * initModelByMeta copies the item key, format string, data type, field keys and list items into
 * the model. updateModelToMeta builds a new MetaExcelFormat from the model's current state,
 * mapping list items one to one.
 */
package com.vellelia.yes.design.template.excel.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFormatModel;
import com.vellelia.yes.design.template.base.grid.struct.BaseListItem;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelFormat;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelListItem;

import java.util.ArrayList;
import java.util.List;

public class ExcelFormatModel extends AbstractGridFormatModel<MetaExcelFormat> {
	@Override
	public void initModelByMeta(MetaExcelFormat meta) {
		this.setItemKey(meta.getItemKey());
		this.setFormatString(meta.getFormatString());
		this.setDataType(meta.getDataType());
		this.setFieldKeys(meta.getFieldKeys());

		List<MetaExcelListItem> listItems = meta.getListItems();
		// A null meta list adds nothing; otherwise each meta item becomes one BaseListItem passed
		// to addItem, in meta order.
		if (listItems != null) {
			for (MetaExcelListItem item : listItems) {
				this.addItem(new BaseListItem(item.getValue(), item.getText()));
			}
		}
	}

	@Override
	public MetaExcelFormat updateModelToMeta() {
		MetaExcelFormat format = new MetaExcelFormat();
		format.setFormatString(this.getFormatString());
		format.setDataType(this.getDataType());
		format.setFieldKeys(this.getFieldKeys());
		format.setItemKey(this.getItemKey());
		List<BaseListItem> listItems = this.getListItems();
		if (listItems != null) {
			List<MetaExcelListItem> list = new ArrayList<MetaExcelListItem>();
			for (BaseListItem item : listItems) {
				MetaExcelListItem mItem = new MetaExcelListItem();
				mItem.setText(item.getText());
				// The meta always stores the item value as a string, converted by
				// TypeConvertor.toString whatever type the model holds.
				mItem.setValue(TypeConvertor.toString(item.getValue()));
				list.add(mItem);
			}

			// When the model has no items, the meta list is left unset rather than set to an empty
			// list.
			if (list.size() > 0) {
				format.setListItems(list);
			}
		}
		return format;
	}

	@Override
	public MetaExcelFormat createMeta() {
		return new MetaExcelFormat();
	}

	@Override
	public List<String> getPropItemKeys() {
		return null;
	}
}
