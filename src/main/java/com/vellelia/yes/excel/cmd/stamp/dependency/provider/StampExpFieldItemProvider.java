/*
 * Builds the formula items for a stamp import, then drops each field listed in the template's
 * stamp-import tables, matched case-insensitively by the field's define value and its table key,
 * so those fields get no default-formula evaluation.
 */
package com.vellelia.yes.excel.cmd.stamp.dependency.provider;

import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateTable;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

public class StampExpFieldItemProvider extends BaseExpFieldItemProvider {

	public StampExpFieldItemProvider(MetaDataObject metaDataObject, ExcelTemplate template) {
		super(metaDataObject);
		this.filterByImportFields(template);
	}

	private void filterByImportFields(ExcelTemplate template) {
		for (ExcelTemplateTable table : template.getTemplateTables4StampImport()) {
			for (ExcelTemplateField field : table.getFields()) {
				this.remove(field.getDefine(), table.getTableKey());
			}
		}
	}
}
