/*
 * Turns one item filter into a SQL fragment plus ordered bind parameters. getSQL looks up the form
 * field's MetaFilter and the dictionary's main table, then acts by filter type. It may build
 * equality tests on bound columns joined by OR or AND, wrap a stored subquery as an OID IN
 * condition, or delegate to an IExtFilter class loaded by name. Parameters accumulate in paras as
 * the SQL is built, so getParas is meaningful only after getSQL, and setContext and setItemFilter
 * must be called first, as DictFilterBuilder does.
 */
package com.vellelia.yes.mid.dict.filter;

import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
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
	 * Never reset, so each getSQL call on one instance appends its parameters again.
	 */
	private List<Object> paras = new ArrayList<Object>();

	@Override
	public String getSQL() throws Throwable {
		if (filter == null) {
			return null;
		}
		VE ve = this.context.getVE();
		String formKey = this.filter.getFormKey();
		String fieldKey = this.filter.getFieldKey();
		String itemKey = this.filter.getItemKey();
		String typeDefKey = this.filter.getTypeDefKey();
		int filterIdx = this.filter.getFilterIndex();
		List<Object> dicts = this.filter.getFilterValues();

		MetaFilter metaFilter = ItemFilterUtil.getMetaFilter(ve, formKey, fieldKey, itemKey, typeDefKey, filterIdx);
		if (metaFilter == null) {
			throw new RuntimeException(
					"获取表单[" + formKey + "]字段[" + fieldKey + "]的itemKey:" + itemKey + "第[" + filterIdx + "]过滤条件时发生错误。");
		}

		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(itemKey);
		String tableKey = dataObject.getMainTable().getBindingDBTableName();
		String query = "";
		switch (metaFilter.getType()) {
		case 0:
			int op = metaFilter.getOp();
			StringBuffer sb = new StringBuffer();

			// Filter value i supplies the bound value for column i, converted to that column's
			// data type, so dicts needs at least size() entries; for example, two columns A and B
			// with op 1 give "(T.A = ? OR T.B = ? )".
			for (int i = 0; i < metaFilter.size(); ++i) {
				String columnKey = ((MetaFilterValue) metaFilter.get(i)).getFieldKey();
				MetaColumn column = (MetaColumn) dataObject.getMainTable().get(columnKey);
				String columnBindingName = column.getBindingDBColumnName();

				if (i > 0) {
					// An op of 1 joins with OR, and any other value joins with AND.
					if (1 == op) {
						sb.append(" OR ");
					} else {
						sb.append(" AND ");
					}
				}

				sb.append(tableKey);
				sb.append(".");
				sb.append(columnBindingName);
				sb.append(" = ? ");
				this.paras.add(TypeConvertor.toDataType(column.getDataType(), dicts.get(i)));
			}

			// With no columns the query stays empty instead of becoming "()".
			if (sb.length() > 0) {
				query = "(" + sb.toString() + ")";
			}
			break;
		case 2:
			query = metaFilter.getQuery();
			// An empty stored query yields empty SQL and adds no parameters; otherwise each value
			// is converted using the filter value's own data type rather than a column's.
			if (query.length() > 0) {
				String columnBindingName = dataObject.getMainTable().getOIDColumn().getBindingDBColumnName();
				// The subquery is matched against the main table's OID column, without the table
				// name in front.
				query = " " + columnBindingName + " IN (" + query + ")";

				for (int i = 0; i < metaFilter.size(); ++i) {
					MetaFilterValue filterValue = (MetaFilterValue) metaFilter.get(i);
					this.paras.add(TypeConvertor.toDataType(filterValue.getDataType(), dicts.get(i)));
				}
			}
			break;
		case 3:
			String implKey = metaFilter.getImpl();
			// The class named by impl is instantiated through ReflectHelper on each call.
			IExtFilter extFilter = (IExtFilter) ReflectHelper.newInstance(context.getVE(), implKey);
			List<Object> filterValues = new ArrayList<>();
			for (int i = 0; i < metaFilter.size(); i++) {
				filterValues.add(TypeConvertor.toDataType(((MetaFilterValue) metaFilter.get(i)).getDataType(), dicts.get(i)));
			}
			List<Object> extList = new ArrayList<>();
			extList.add(this.filter.getFormKey());
			extList.add(this.filter.getFieldKey());
			// The external filter receives the converted values, followed by one list holding the
			// form key and the field key.
			filterValues.add(extList);
	
			query = extFilter.getFilterSQL(this.context, filterValues.toArray(new Object[0]));
			// Parameters are taken only when the external filter produced SQL.
			if (query != null && !query.isEmpty()) {
				List<Object> values = extFilter.getFilterValue();
				if(values != null && !values.isEmpty()) {
					this.paras.addAll(extFilter.getFilterValue());
				}
			}
			break;
		}
		// Any other filter type returns the empty string.
		return query;
	}

	public List<Object> getParas() {
		return this.paras;
	}

	public IDictFilterSQL newInstance() throws Throwable {
		return new DefaultDictFilterSQL();
	}

	public void setContext(DefaultContext context) {
		this.context = context;
	}

	public void setItemFilter(IItemFilter filter) {
		this.filter = filter;
	}
}
