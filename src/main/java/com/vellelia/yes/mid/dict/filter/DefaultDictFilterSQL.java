/*
 * Turns one item filter into a SQL condition on a dictionary's main table and collects its bound
 * values in paras in placeholder order. Callers set the context and the item filter, call getSQL,
 * and then read getParas. getSQL looks up the MetaFilter and then branches on its type. Type 0
 * builds column equality tests, type 2 uses the filter's stored query, and type 3 hands the work
 * to an IExtFilter class loaded by name.
 */
package com.vellelia.yes.mid.dict.filter;

import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDictQueryStatement;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.IExtFilter;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.List;

public class DefaultDictFilterSQL implements IDictFilterSQL {
	private DefaultContext context = null;
	private IItemFilter filter = null;
	/**
	 * Values are appended, never replaced, so one getSQL call per instance keeps them matched to
	 * the returned SQL.
	 */
	private List<Object> paras = new ArrayList<Object>();

	@Override
	public String getSQL() throws Throwable {
		if (this.filter == null) {
			// With no filter the result is null rather than empty, and paras stays empty.
			return null;
		}

		VE ve = context.getVE();

		String formKey = this.filter.getFormKey();
		String fieldKey = this.filter.getFieldKey();
		String itemKey = this.filter.getItemKey();
		String typeDefKey = this.filter.getTypeDefKey();
		
		int filterID = this.filter.getFilterIndex();
		// Read by position: entry i belongs to the filter's i-th MetaFilterValue, so the list
		// needs at least metaFilter.size() entries.
		List filterValue = this.filter.getFilterValues();

		MetaFilter metaFilter = ItemFilterUtil.getMetaFilter(ve, formKey, fieldKey, itemKey, typeDefKey, filterID);
		if (metaFilter == null)
			throw new RuntimeException(new StringBuilder().append("获取表单[").append(formKey).append("]字段[").append(fieldKey).append("]的itemKey:").append(itemKey).append("第[")
					.append(filterID).append("]过滤条件时发生错误。").toString());
		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(itemKey);
		String tableName = dataObject.getMainTable().getBindingDBTableName();

		// A filter type not handled below leaves this empty string and adds no values.
		String filterSQL = "";
		switch (metaFilter.getType()) {
		case 0:

			// op 1 joins the tests with OR and any other value with AND; two values a and b with
			// op 1 give "(T.A = ?  OR T.B = ? )" with paras [a, b].
			int outBound = metaFilter.getOp();

			StringBuffer kvSQL = new StringBuffer();
			for (int i = 0; i < metaFilter.size(); i++) {
				MetaFilterValue mv = metaFilter.get(i);
				MetaColumn column = dataObject.getMainTable().get(mv.getFieldKey());
				String dbColumn = column.getBindingDBColumnName();

				if (i > 0) {
					// 1: OR
					if (1 == outBound) {
						kvSQL.append(" OR ");
					} else {
						kvSQL.append(" AND ");
					}
				}

				kvSQL.append(tableName);
				kvSQL.append(".");
				kvSQL.append(dbColumn);
				kvSQL.append(" = ? ");
				// The value is converted to the bound column's data type so the parameter matches
				// the column.
				Object value = TypeConvertor.toDataType(column.getDataType().intValue(), filterValue.get(i));
				paras.add(value);
			}

			// With no filter values nothing is wrapped, and the result stays "".
			if (kvSQL.length() > 0) {
				filterSQL = new StringBuilder().append("(").append(kvSQL.toString()).append(")").toString();
			}

			break;

		case 2:

			filterSQL = metaFilter.getQuery();

			// An empty stored query adds no values, even if filter values were supplied.
			if (filterSQL.length() > 0) {
				MetaDictQueryStatement metaDictQueryStatement = dataObject.getDictQueryStatement();
				boolean autoProcess = false;
				if (metaDictQueryStatement != null && metaDictQueryStatement.getContent() != null && !metaDictQueryStatement.getContent().isEmpty()) {
					autoProcess = true;
				}

				// Without a non-empty dict query statement, the query is wrapped as "OIDCOLUMN IN
				// (query)" so that it selects item ids; otherwise it is used as written.
				if (!autoProcess) {
					String oidColumn = dataObject.getMainTable().getOIDColumn().getBindingDBColumnName();
					filterSQL = new StringBuilder().append(" ").append(oidColumn).append(" IN (").append(filterSQL).append(")").toString();
				}
				for (int i = 0; i < metaFilter.size(); i++) {
					MetaFilterValue mv = metaFilter.get(i);
					// Unlike type 0, conversion here uses the filter value's own data type.
					Object value = TypeConvertor.toDataType(mv.getDataType(), filterValue.get(i));
					paras.add(value);
				}
			}

			break;

		case 3:
			String implClass = metaFilter.getImpl();
			IExtFilter extFilter = (IExtFilter) ReflectHelper.newInstance(context.getVE(), implClass);
			
			List<Object> extFilterValue = new ArrayList<Object>();
			for (int i = 0; i < metaFilter.size(); i++) {
				extFilterValue.add(TypeConvertor.toDataType(metaFilter.get(i).getDataType(), filterValue.get(i)));
			}
			
			// A last argument holding the form key and field key follows the converted values, so
			// the extension receives size()+1 arguments.
			List<Object> moreValues = new ArrayList<Object>();
			moreValues.add(this.filter.getFormKey());
			moreValues.add(this.filter.getFieldKey());
			extFilterValue.add(moreValues);

			filterSQL = extFilter.getFilterSQL(context, extFilterValue.toArray(new Object[] {}));
			// The extension's values are taken only when it returned non-empty SQL, and they are
			// read after getFilterSQL has run.
			if (filterSQL != null && !filterSQL.isEmpty()) {
				List tempList = extFilter.getFilterValue();
				if (tempList != null && !tempList.isEmpty()) {
					paras.addAll(extFilter.getFilterValue());
				}
			}
			break;
		}

		return filterSQL;
	}

	@Override
	public List<Object> getParas() {
		return paras;
	}

	@Override
	public IDictFilterSQL newInstance() throws Throwable {
		// The new instance has no context or filter, so setContext and setItemFilter must be
		// called before getSQL.
		return new DefaultDictFilterSQL();
	}

	@Override
	public void setContext(DefaultContext context) {
		this.context = context;
	}

	@Override
	public void setItemFilter(IItemFilter filter) {
		this.filter = filter;
	}

}
