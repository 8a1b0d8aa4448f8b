/*
 * Generates Oracle PL/SQL source text for two stored procedures from a data object definition. One
 * procedure selects main-table OIDs that match the archive field conditions into a collection and
 * inserts them into a key_OIDS table. The other deletes rows from each table of the object whose
 * SOID is among those stored OIDs. The query procedure turns each field into one or two PARAMn
 * parameters, and getProcedureSQL writes its %s placeholders in the same order so String.format
 * can substitute the names.
 */
package com.vellelia.yes.archive.action.oracle;

import com.vellelia.yigo.meta.archive.MetaField;
import com.vellelia.yigo.meta.archive.MetaFieldCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;
import java.util.List;

public class OracleProcedure {
	
	private static final String CREATE = "CREATE OR REPLACE PROCEDURE ";
	
	private static final String EXCEPTION = "EXCEPTION\n"
			+ "\tWHEN OTHERS THEN\n"
			+ "\t\tROLLBACK;\n"
			+ "\t\tRAISE;\n";
	
	private static final String columnName(MetaColumn column){
		return column.getBindingDBColumnName();
	}
	
    // The %s placeholders are later filled with the procedure parameter names
    private static String getProcedureSQL(MetaDataObject dataObject,MetaFieldCollection fieldCollection){
    	// The OID column is read from the main table, so the filter fields must be columns of that
    	// table.
    	MetaTable mainTable = dataObject.getTable(dataObject.getMainTableKey());
    	MetaColumn oidColumn = mainTable.getOIDColumn();
    	
    	StringBuffer sql = new StringBuffer();
    	sql.append("select ");
    	sql.append(mainTable.getOIDColumn().getBindingDBColumnName());
    	sql.append(" bulk collect into OID_TABLE from ");
    	sql.append(mainTable.getBindingDBTableName());
    	sql.append(" where ");
    	sql.append(columnName(oidColumn));
    	sql.append(" >0 ");
    	
    	if(fieldCollection.size() > 0)
    	for(MetaField field : fieldCollection){
    		MetaColumn column = mainTable.get(field.getKey());
    		// Condition 0 adds equals, 1 greater than, 2 less than, and 3 an open range with two
    		// placeholders. Case 4 adds at most and then falls into default, which adds nothing.
    		switch (field.getConditionType()) {
			case 0:
	    		sql.append(" and ");
	    		sql.append(columnName(column));
	    		sql.append(" = %s");
	    		break;
			case 1:
	    		sql.append(" and ");
	    		sql.append(columnName(column));
	    		sql.append(" > %s");
	    		break;
			case 2:
				sql.append(" and ");
	    		sql.append(columnName(column));
	    		sql.append(" < %s");
	    		break;
			case 3:
				sql.append(" and ");
	    		sql.append(columnName(column));
	    		sql.append(" > %s");
	    		sql.append(" and ");
	    		sql.append(columnName(column));
	    		sql.append(" < %s");
				break;
			case 4:
				sql.append(" and ");
	    		sql.append(columnName(column));
	    		sql.append(" <= %s");
			default:
				break;
			}
    	}
		// Each run of the procedure captures at most 100000 OIDs.
		sql.append(" and rownum <= 100000;\n");
		return sql.toString();
    }
    
	public static String OidQuery(MetaDataObject object,MetaFieldCollection fieldCollection){
		StringBuffer ans = new StringBuffer();
		ans.append(CREATE);
		ans.append(object.getKey().toUpperCase());
		ans.append("_QUERY(");
		
		List<String> param = new ArrayList<String>();
		// count numbers the parameters, and a range field takes two; fields [equals, range] give
		// PARAM1, PARAM2 and PARAM3, which match the three %s placeholders.
		int count = 0;
		for(MetaField field : fieldCollection){
			MetaColumn col = object.getTable(object.getMainTableKey()).get(field.getKey());
			count++;
			param.add("PARAM" + count);
			ans.append(param.get(param.size()-1));
			ans.append(" ");
			ans.append(ArchiveConvert.GetType(col));
			ans.append(",");
			if(field.getConditionType() == 3){
				count++;
				param.add("PARAM" + count);
				ans.append(param.get(param.size()-1));
				ans.append(" ");
				ans.append(ArchiveConvert.GetType(col));
				ans.append(",");
			}
		}
		// Removes the last comma. With no fields it removes the "(" instead, and no ")" follows.
		ans.deleteCharAt(ans.length()-1);
		ans.append(count > 0 ? ")\n" : "\n");
		ans.append("IS\n");
		ans.append("BEGIN\n");
		ans.append("DECLARE\n");
		// The generated text relies on a LONG_TABLE collection type and a key_OIDS table already
		// existing in the database.
		ans.append("OID_TABLE LONG_TABLE;\n");
		ans.append("BEGIN\n");
		
		// Substitutes the parameter names, in order, into the placeholders of the select.
		String sql = String.format(getProcedureSQL(object,fieldCollection),param.toArray());
		ans.append("\t");
		ans.append(sql);
		ans.append("\tFORALL I IN 1..OID_TABLE.COUNT\n");
		ans.append("\t\tINSERT INTO ");
		ans.append(object.getKey());
		ans.append("_OIDS values(OID_TABLE(I));\n");
		ans.append("COMMIT;\n");
		ans.append(EXCEPTION);
		ans.append("END;\n");
		ans.append("END;\n");
		// A lone slash line ends the PL/SQL block for script runners such as SQL*Plus.
		ans.append("/\n");
		return ans.toString();
	}
    
    public static String SrcDelete(MetaDataObject object){
    	StringBuffer ans = new StringBuffer();
    	ans.append(CREATE);
    	ans.append(object.getKey());
    	ans.append(object.getKey());
    	ans.append("_DELETE\n");
    	ans.append("IS\n");
    	ans.append("BEGIN\n");
    	// Each table gets its own DELETE and COMMIT, matching the table's SOID column against the
    	// OIDs stored by the query procedure.
    	for(MetaTable table : object.getTableCollection()){
    		ans.append("\tDELETE FROM ");
    		ans.append(table.getBindingDBTableName());
    		ans.append(" WHERE ");
    		ans.append(table.getSOIDColumn().getBindingDBColumnName());
    		ans.append(" IN (SELECT OID FROM ");
    		ans.append(object.getKey());
    		ans.append("_OIDS);\n");
    		ans.append("\tCOMMIT;\n");
    	}
    	ans.append(EXCEPTION);
    	ans.append("END;\n");
    	ans.append("/\n");
    	return ans.toString();
    }

}
