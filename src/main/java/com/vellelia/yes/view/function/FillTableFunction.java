/*
 * Replaces every row of a document table, named by p[0], with the rows of a DataTable passed in
 * p[1]. The target is cleared first. Each source row then becomes a new row built from the table's
 * metadata, carrying the source row's state. Source columns are copied by key, each converted to
 * the target column's data type, and columns the target lacks are skipped.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class FillTableFunction extends BaseViewFunctionImpl
{
	
	private ViewGridFunction gridFunction;

	FillTableFunction(ViewGridFunction gridFunction)
	{
		this.gridFunction = gridFunction;
	}

	public final Object evalImpl(String functionName, final ViewEvalContext ctx, Object[] p, IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
		// Both the table key and the source table are required.
		if(p.length < 2){
			throw new ViewException(117, 
					ViewException.formatMessage(form, 117,
							new Object[] { functionName }));
		}
		Document doc = form.getDocument();
		String tableKey = TypeConvertor.toString(p[0]);
		// p[1] must already be a DataTable; anything else fails the cast.
		DataTable source =  (DataTable)p[1];
		DataTable target =  doc.get(tableKey);
		DataTableMetaData metaData = target.getMetaData();
		target.clear();
		DataTableMetaData vtm = source.getMetaData();
		// The table's metadata object is taken from the document and passed to DocumentUtil.newRow
		// to create each row.
		MetaTable metatable = doc.getMetaDataObject().getMetaTable(tableKey);
		source.beforeFirst();
		while (source.next()) {
			DocumentUtil.newRow(metatable, target);
			// The new row takes its state from the source row rather than keeping whatever newRow
			// set.
			target.setState(source.getState());
			int cc = vtm.getColumnCount();
			for (int j = 0; j < cc; j++) {
				String key = vtm.getColumnInfo(j).getColumnKey();
				// Lookup is by key, not position, so the two tables may order their columns
				// differently.
				int index = metaData.findColumnIndexByKey(key);
				if(index == -1)
					continue;//如果目标table没有该字段,则不复制
				int type = metaData.getColumnInfo(index).getDataType();
				// For example, a source value read as text is passed through
				// TypeConvertor.toDataType with the target column's type before being stored.
				target.setObject(key, TypeConvertor.toDataType(type, source.getObject(key)));
			}
		}
		return true;
	}
}
