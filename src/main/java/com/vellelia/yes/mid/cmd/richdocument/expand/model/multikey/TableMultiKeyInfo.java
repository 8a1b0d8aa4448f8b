/*
 * Extends the composite key with a table key, so two keys match only when the table key and all
 * key values agree. Static factories build keys from a data table's values, a list of expand
 * items, another key, a positional value array, or a text list of name and value pairs.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.model.multikey;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.expand.item.ExpandItem;
import com.vellelia.yes.mid.cmd.richdocument.expand.util.CompareUtils;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TableMultiKeyInfo extends AbstractMultiKeyInfo {

	private String tableKey = null;
	
	public TableMultiKeyInfo(String tableKey, Set<String> multiKeys) {
		super(multiKeys);
		
		this.tableKey = tableKey;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
        int result = super.hashCode();

		// Folds the table key into the parent hash so keys that are equal also hash equally.
		result = prime * result + ((this.tableKey == null) ? 0 : this.tableKey.hashCode());

        return result;
	}

	@Override
	public boolean equals(Object obj) {
		// The parent check runs first, so a value mismatch returns false before the table key is
		// compared.
		if (!super.equals(obj)) {
			return false;
		}
		
		if (obj instanceof TableMultiKeyInfo) {
			TableMultiKeyInfo o = (TableMultiKeyInfo)obj;
			
	        if (!CompareUtils.isSameObj(this.tableKey, o.tableKey)) {
	    		return false;
	    	}
	        
			return true;
		}

		return false;
	}

	public static TableMultiKeyInfo newInstance(String tableKey, DataTable table, Set<String> multiKeys) {
		TableMultiKeyInfo tableMultiKey = new TableMultiKeyInfo(tableKey, multiKeys);
		
		DataTableMetaData metaData = table.getMetaData();
		for (String key : multiKeys) {
			// Each value is converted to its column's declared data type before it is stored.
			tableMultiKey.put(key, TypeConvertor.toDataType(metaData.getColumnInfo(key).getDataType(), table.getObject(key)));
		}
		
		return tableMultiKey;
	}
	
	public static TableMultiKeyInfo newInstance(String tableKey, List<ExpandItem> items, Set<String> multiKeys) {
		TableMultiKeyInfo tableMultiKey = new TableMultiKeyInfo(tableKey, multiKeys);
		
		for (ExpandItem item : items) {
			// Every item is stored under its DB column key, including items whose column is not in
			// multiKeys.
			tableMultiKey.put(item.getDBColumnKey(), item.getValue());
		}
		
		return tableMultiKey;
	}

	public static TableMultiKeyInfo newInstance(String tableKey, TableMultiKeyInfo info, Set<String> multiKeys) {
		TableMultiKeyInfo tableMultiKey = new TableMultiKeyInfo(tableKey, multiKeys);
		
		for (String key : multiKeys) {
			// Copies only the names in the new key set, so a key can be narrowed to fewer columns.
			// Names missing from the source read as null and are left out.
			tableMultiKey.put(key, info.get(key));
		}
		
		return tableMultiKey;
	}

	public static TableMultiKeyInfo newInstance(String tableKey, Object[] values, Set<String> multiKeys) {
		TableMultiKeyInfo tableMultiKey = new TableMultiKeyInfo(tableKey, multiKeys);
		
		int i = 0;
		for (String key : multiKeys) {
			// Values pair with names by position in the set's iteration order, so the array needs
			// at least as many elements as the set.
			tableMultiKey.put(key, values[i++]);
		}
		
		return tableMultiKey;
	}

	public static TableMultiKeyInfo newInstance(String tableKey, DataTableMetaData metaData, String multiKey) {
		// The text form is name,value pairs joined by semicolons, e.g. ID,5;Code,X gives keys ID
		// and Code with values 5 and X, each converted to its column's data type.
		String[] keys = StringUtil.split(multiKey, ";");
		Set<String> multiKeys = new LinkedHashSet<String>();
		Object[] values = new Object[keys.length];
		
		int i = 0;
		for (String key : keys) {
			String[] keyValue = StringUtil.split(key, ",");
			// A repeated name is kept once in the set while values keeps every entry, so
			// positional pairing keeps the first value, e.g. A,1;A,2 gives A=1.
			multiKeys.add(keyValue[0]);
			values[i++] = TypeConvertor.toDataType(metaData.getColumnInfo(keyValue[0]).getDataType(), keyValue[1]);
		}
		
		return newInstance(tableKey, values, multiKeys);
	}
}
