/*
 * Turns one dictionary item filter into an SQL condition plus its ordered bind values, using the
 * filter's metadata found through ItemFilterUtil. setContext and setItemFilter must be called
 * before getSQL. getSQL picks a field-equality, query or pluggable-class form by the filter type,
 * and returns an empty string for any other type. Bind values pile up in paras across calls, so
 * each instance serves one getSQL call, and getParas is read after it.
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
	 * Filled by getSQL in the order the placeholders appear, and never cleared.
	 */
	private List<Object> paras = new ArrayList<Object>();

	@Override
	public String getSQL() throws Throwable {
		if (filter == null) {
			return null;
		}
		VE ve = context.getVE();
		String formKey = filter.getFormKey();
		String fieldKey = filter.getFieldKey();
		String itemKey = filter.getItemKey();
		String typeDefKey = filter.getTypeDefKey();
		int filterIndex = filter.getFilterIndex();
		List<Object> values = filter.getFilterValues();
		MetaFilter metaFilter = ItemFilterUtil.getMetaFilter(ve, formKey,
				fieldKey, itemKey, typeDefKey, filterIndex);
		if (metaFilter == null) {
			throw new RuntimeException("获取表单[" + formKey + "]字段[" + fieldKey
					+ "]的itemKey:" + itemKey + "第[" + filterIndex + "]过滤条件时发生错误。");
		}
		MetaDataObject dataObj = ve.getMetaFactory().getDataObject(itemKey);
		String tableName = dataObj.getMainTable().getBindingDBTableName();
		String sql = "";
		int filterType = metaFilter.getType();
		switch (filterType) {
		case 0:
			// 字段等值过滤，多个条件按操作符以 OR(1) 或 AND 连接
			int opt = metaFilter.getOp();
			StringBuffer sb = new StringBuffer();
			MetaColumn column = null;
			// The i-th filter value binds to the i-th field, so the value list needs at least as
			// many entries as the filter has fields. Example: fields A and B on table T with op 1
			// give "(T.A = ? OR T.B = ? )".
			for (int i = 0; i < metaFilter.size(); i++) {
				MetaFilterValue fieldValue = metaFilter.get(i);
				String field = fieldValue.getFieldKey();
				column = dataObj.getMainTable().get(field);
				String col = column.getBindingDBColumnName();
				if (i > 0) {
					if (1 == opt) {
						sb.append(" OR ");
					} else {
						sb.append(" AND ");
					}
				}
				sb.append(tableName);
				sb.append(".");
				sb.append(col);
				sb.append(" = ? ");

				paras.add(TypeConvertor.toDataType(column.getDataType(),
						values.get(i)));

				if (sb.length() > 0) {
					// Rewritten on each pass, so only the text built after the last field
					// survives, already wrapped in parentheses.
					sql = "(" + sb.toString() + ")";
				}
			}
			break;
		case 2:
			// 查询过滤
			sql = metaFilter.getQuery();
			if (sql.length() > 0) {
				MetaDictQueryStatement dictQueryStatement = dataObj
						.getDictQueryStatement();
				boolean bCustom = false;
				if (dictQueryStatement != null) {
					String content = dictQueryStatement.getContent();
					if (content != null && !content.isEmpty()) {
						bCustom = true;
					}
				}
				// Without a custom dictionary query, the query text is treated as a list of IDs: a
				// query on OID column OID becomes " OID IN (query)". With a custom dictionary
				// query, the text is returned as written.
				if (!bCustom) {
					String OID = dataObj.getMainTable().getOIDColumn()
							.getBindingDBColumnName();
					sql = " " + OID + " IN (" + sql + ")";
				}

				for (int i = 0; i < metaFilter.size(); i++) {
					MetaFilterValue fieldValue = metaFilter.get(i);
					paras.add(TypeConvertor.toDataType(
							fieldValue.getDataType(), values.get(i)));
				}
			}
			break;
		case 3:
			// 扩展过滤实现类
			String clz = metaFilter.getImpl();
			// The class named in the metadata is created reflectively and receives the converted
			// values as arguments. Its own parameter list is taken only when it returns non-empty
			// SQL.
			IExtFilter extFilter = (IExtFilter) ReflectHelper.newInstance(
					context.getVE(), clz);
			List<Object> args = new ArrayList<Object>();
			for (int i = 0; i < metaFilter.size(); i++) {
				MetaFilterValue fieldValue = metaFilter.get(i);
				args.add(TypeConvertor.toDataType(fieldValue.getDataType(),
						values.get(i)));
			}
			sql = extFilter.getFilterSQL(context, args.toArray(new Object[0]));
			if (sql != null && !sql.isEmpty()) { // 获取过滤参数值
				List<Object> filterValue = extFilter.getFilterValue();
				if (filterValue != null && !filterValue.isEmpty()) {
					paras.addAll(extFilter.getFilterValue());
				}
			}
			break;
		default:
			break;
		}
		return sql;
	}

	@Override
	public List<Object> getParas() {
		return paras;
	}

	@Override
	public IDictFilterSQL newInstance() throws Throwable {
		return new DefaultDictFilterSQL();
	}

	@Override
	public void setContext(DefaultContext _context) {
		context = _context;
	}

	@Override
	public void setItemFilter(IItemFilter _filter) {
		filter = _filter;
	}
}
