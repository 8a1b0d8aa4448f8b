/*
 * Copies a cell format between its metadata form and the editable grid model: the data type,
 * format string, field keys, item key and the list of value and text items. initModelByMeta reads
 * a MetaExcelFormat into this model, and updateModelToMeta builds a new one from the model.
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
		List<MetaExcelListItem> metaItems = meta.getListItems();
		// A meta without list items leaves the model's items as they are; each item is passed to
		// addItem, and nothing is cleared first.
		if (metaItems != null) {
			for (MetaExcelListItem metaItem : metaItems) {
				this.addItem(new BaseListItem(metaItem.getValue(), metaItem.getText()));
			}
		}
	}

	
	@Override
	public MetaExcelFormat updateModelToMeta() {
		MetaExcelFormat metaFormat = new MetaExcelFormat();
		metaFormat.setFormatString(this.getFormatString());
		metaFormat.setDataType(this.getDataType());
		metaFormat.setFieldKeys(this.getFieldKeys());
		metaFormat.setItemKey(this.getItemKey());
		
		List<BaseListItem> items = this.getListItems();
		if (items != null) {
			List<MetaExcelListItem> metaItems = new ArrayList<>();
			MetaExcelListItem metaItem;
			for (BaseListItem item : items) {
				metaItem = new MetaExcelListItem();
				metaItem.setText(item.getText());
				// Item values are stored as strings in the meta, converted through TypeConvertor
				// whatever their type is in the model.
				metaItem.setValue(TypeConvertor.toString(item.getValue()));
				metaItems.add(metaItem);
			}
			// An empty item list is not set, so a model with no items gives a meta whose list
			// items stay at the MetaExcelFormat default.
			if (metaItems.size() > 0) {
				metaFormat.setListItems(metaItems);
			}
		}
		return metaFormat;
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
