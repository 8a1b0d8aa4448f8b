/*
 * Builds dimension values for a template expand field, either from the document's data table or
 * from an evaluated expression. Only fields whose expand type is 1 produce values. Source type 0
 * reads distinct column values from the table; source type 1 evaluates the field's expand content
 * and converts a String or DataTable result.
 */
package com.vellelia.yes.excel.cmd.stamp.expand;

import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.struct.IPairItem;
import com.vellelia.yigo.common.struct.PairItem;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.expand.AbstractDimensionsCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 从单据数据表计算维度项.
 * 
 */
public class TemplateDimensionsCreator extends AbstractDimensionsCreator<ExcelTemplateField, ExcelTemplateField> {

	private IEval<BaseContext> expEval = null;
	private IDictCacheProxy dictCacheProxy = null;
	private DataTable baseDataTable = null;

	public TemplateDimensionsCreator(DataTable dt, IEval<BaseContext> eval, IDictCacheProxy dictCacheProxy) {
		this.baseDataTable = dt;
		this.expEval = eval;
		this.dictCacheProxy = dictCacheProxy;
	}

	@Override
	protected List<IPairItem> getDimensionValues(ExcelTemplateField field) throws Throwable {
		List<IPairItem> result = null;
		
		// Any other expand type returns null. Null also results from an unlisted source type, a
		// missing evaluator, or an expression result that is neither a String nor a DataTable.
		if (field.getExpandType() != 1) return null;
		
		switch (field.getExpandSourceType()) {
		case 0: // 从表
			// The column read is field.getKey(); field.getItemKey() arrives as itemText and
			// selects the dictionary used for captions.
			result = parseToItems(field.getKey(), field.getDataType(), field.getItemKey(), this.baseDataTable);
			break;
			
		case 1: // 表达式
			if (this.expEval != null) {
				Object o = this.expEval.eval(0, field.getExpandContent(), null, null);
				if (o instanceof String) {
					result = parseToListItems((String) o);
				} else if (o instanceof DataTable) {
					result = parseToListItems((DataTable) o);
				}
			}
			break;
		}

		return result;
	}

	private List<IPairItem> parseToItems(String itemKey, int dataType, String itemText, DataTable dt) throws Throwable {
		LinkedHashSet<Object> set = new LinkedHashSet<Object>();
		// Rewinding the cursor makes the scan cover every row wherever earlier use left it, and
		// the LinkedHashSet keeps each distinct value once, in first-seen order.
		dt.beforeFirst();
		while(dt.next())
		{
			set.add(dt.getObject(itemKey));
		}
		
		Iterator<Object> iterator = set.iterator();
		List<IPairItem> items = new ArrayList<IPairItem>();
		
		while(iterator.hasNext())
		{
			Object o = iterator.next();
			
			if (o == null) continue;
			// 数据类型1001时跳过取整为0的值
			if (dataType == 1001 && 0 == TypeConvertor.toInteger(o)) continue;
			
			String text = o.toString();
			// The caption is the value's own text unless an item key and a dictionary proxy are
			// both present; in that case the value, converted to long, is looked up in that
			// dictionary.
			if (itemText == null || itemText.isEmpty() || dictCacheProxy == null) {
				text = o.toString();
			} else {
				text = dictCacheProxy.getItem(itemText, TypeConvertor.toLong(o), 7).getCaption();
			}
			items.add(new PairItem(o, text));
		}

		return items;
	}
}
