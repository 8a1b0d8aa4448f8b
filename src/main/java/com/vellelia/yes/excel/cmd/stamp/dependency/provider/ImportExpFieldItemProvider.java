/*
 * Builds the formula items for an import, then drops each column named in the map from table key
 * to field definitions, so those columns get no default-formula evaluation.
 */
package com.vellelia.yes.excel.cmd.stamp.dependency.provider;

import com.vellelia.yes.excel.utils.ImportDictionaryHander;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportExpFieldItemProvider extends BaseExpFieldItemProvider {

	public ImportExpFieldItemProvider(MetaDataObject metaDataObject, HashMap<String, List<String>> mapImportFields) {
		super(metaDataObject);
		this.filterByImportFields(mapImportFields);
	}

	private void filterByImportFields(HashMap<String, List<String>> mapImportFields) {
		for (Map.Entry<String, List<String>> entry : mapImportFields.entrySet()) {
			String tableKey = entry.getKey();
			for (String strField : entry.getValue()) {
				// Only the part before the separator is used as the field key.
				String[] tmpDefs = strField.split(ImportDictionaryHander.SEPARATOR);
				String fieldKey = tmpDefs[0];
				this.remove(fieldKey, tableKey);
			}
		}
	}
}
