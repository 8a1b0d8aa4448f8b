/*
 * Builds the WHERE fragment and bind parameters used when one table is loaded. A filter formula
 * from the table's metadata is evaluated into a SqlString. Under a RichDocumentContext, that
 * result is joined with AND to the filter stored for the same table key in the dirty document
 * record. The setters supply the context, table key and metadata filter, and getFilter must run
 * before getParas, which reads the SqlString that getFilter stored.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaTableFilter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.io.filter.ITableFilterBuilder;

import java.util.List;

public class LoadDataFilterImpl implements ITableFilterBuilder {

	/**
	 * Filter built by the latest getFilter call; it stays null until getFilter passes the
	 * IsInitializeData check, so getParas returns null before that.
	 */
	private SqlString sqlFilter = null;
	
	private DefaultContext context;
	private String tableKey;
	private MetaTableFilter metaTableFilter;

	@Override
	public String getFilter() {
		// When the system property IsInitializeData is "true" in any case, no filter applies and
		// both getFilter and getParas return null.
		if(System.getProperty("IsInitializeData")!=null&&System.getProperty("IsInitializeData").equalsIgnoreCase("true")){
			return null;
			//不存在筛选条件
		}
		
		SqlString tmpSqlFilter = new SqlString();
		
		try {
			// Evaluation errors are printed and rethrown, so a failing filter formula stops the
			// table load.
			if(this.metaTableFilter!=null){
				Object objFilter = context.getMidParser().eval(0,metaTableFilter.getFilter());
				tmpSqlFilter.append(objFilter);
			}
		}
	    catch (Throwable e) {
			e.printStackTrace();
			throw new RuntimeException(e);
	    }
		
		// Outside a RichDocumentContext only the metadata filter is used; inside one, a blank or
		// null stored table filter is passed as null, so joinAnd sees just the metadata part.
		if ((!(context instanceof RichDocumentContext))) {
			this.sqlFilter = tmpSqlFilter;	
		}else {
			RichDocumentContext tmpContext = ((RichDocumentContext) context);
        	SqlString tableFilter;
        	if(StringUtil.isBlankOrNull(tmpContext.getDocumentRecordDirty().getTableFilter(tableKey)))
        		tableFilter = null;
        	else {
        		tableFilter = tmpContext.getDocumentRecordDirty().getTableFilter(tableKey);
        	}
        	this.sqlFilter = SqlStringUtil.joinAnd(tmpSqlFilter, tableFilter);
		}
		return this.sqlFilter.getSql();
	}

	@Override
	public List<Object> getParas() {
		if(System.getProperty("IsInitializeData") != null && System.getProperty("IsInitializeData").equalsIgnoreCase("true")){
			return null;
			//不存在筛选条件
		}
		
		if(sqlFilter != null){
			return this.sqlFilter.getParameterList();
		}
		return null;
	}

	@Override
	public void setContext(DefaultContext context) {
		this.context = context;
		
	}

	@Override
	public void setMetaTableFilter(MetaTableFilter metaTableFilter) {
		this.metaTableFilter = metaTableFilter;
		
	}

	@Override
	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

}
