/*
 * Appends detail rows to a form's table for each value that is not already present in the column
 * behind the given field key, then runs the delayed formulas, batch-updates the table and returns
 * it. The values come from one of three places: the first column of an SQL query when the source
 * is "sql", a comma list produced by a formula when the source is "formula", or a literal comma
 * list otherwise.
 */
package com.vellelia.yes.mid.cmd;

import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IExtService;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 按给定的值扩展明细行，已存在相同值的行不再追加
 */
public class ERPRowExpandService implements IExtService {

	@Override
	public Object doCmd(DefaultContext context, ArrayList<Object> paralist) throws Throwable {
		// An empty or null parameter list is a no-op returning null, while one to three parameters
		// is rejected with an exception.
		if (paralist == null || paralist.size() == 0) {
			return null;
		}
		if (paralist.size() < 4) {
			throw new Exception("\u53c2\u6570\u4e0d\u6b63\u786e");
		}
		// formKey,serviceSource,fieldKey,value
		String formKey = TypeConvertor.toString(paralist.get(0));
		String serviceSource = TypeConvertor.toString(paralist.get(1));
		String materialKey = TypeConvertor.toString(paralist.get(2));
		String resultValue = TypeConvertor.toString(paralist.get(3));
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaForm metaform = factory.getMetaForm(formKey);
		IDLookup lookup = IDLookup.getIDLookup(metaform);
		String tableKey = lookup.getTableKeyByFieldKey(materialKey);
		RichDocumentContext _context = createRichDocumentContext(context, formKey);
		DocumentRecordDirty documentRecordDirty = _context.getDocumentRecordDirty();
		DataTable dataTableOld = documentRecordDirty.getDataTable(tableKey);
		MetaColumn metaColumn = lookup.getMetaColumnByFieldKey(materialKey);
		int dataType = metaColumn.getDataType();
		if ("sql".equals(serviceSource)) {
			// Only the first column of each result row is used as the value to append.
			DataTable resultSet = context.getDBManager().execQuery(resultValue);
			int newRowCount = resultSet.size();
			for (int i = 0; i < newRowCount; i++) {
				Object object = resultSet.getObject(i, 0);
				// The existence test is a filter expression on the column key, so a value of 5 for
				// column key K becomes "K==5", or "K=='5'" for data type 1002.
				String fitter = metaColumn.getKey() + "==" + object;
				// 字符串类型的值需要加引号
				if (dataType == 1002) {
					fitter = metaColumn.getKey() + "==" + "'" + TypeConvertor.toString(object) + "'";
				}
				ArrayList<?> rows = dataTableOld.filter(fitter);
				if (rows == null || rows.size() <= 0) {
					int bookmark = dataTableOld.getBookmark(documentRecordDirty.appendDetail(_context, tableKey));
					documentRecordDirty.setValue(_context, materialKey, bookmark, object);
				}
			}
		} else {
			// 逗号分隔的值列表，formula 时先计算公式
			String string = resultValue;
			if ("formula".equals(serviceSource)) {
				Object object = context.getMidParser().eval(0, resultValue);
				string = TypeConvertor.toString(object);
			}
			// StringUtils.split treats adjacent commas as one and yields no empty tokens, so
			// "a,,b" gives "a" and "b"; surrounding spaces are kept in each token.
			String[] matchValues = StringUtils.split(string, ",");
			for (String tempValue : matchValues) {
				String fitter = metaColumn.getKey() + "==" + tempValue;
				if (dataType == 1002) {
					fitter = metaColumn.getKey() + "==" + "'" + tempValue + "'";
				}
				ArrayList<?> rows = dataTableOld.filter(fitter);
				if (rows == null || rows.size() <= 0) {
					int bookmark = dataTableOld.getBookmark(documentRecordDirty.appendDetail(_context, tableKey));
					documentRecordDirty.setValue(_context, materialKey, bookmark, tempValue);
				}
			}
		}
		// Delayed formulas run once, after all rows have been appended and set, and before the
		// table is batch-updated.
		documentRecordDirty.calcDelayFormula(_context);
		dataTableOld.batchUpdate();
		return dataTableOld;
	}

	/**
	 * Wraps the caller's document for the given form; when the form has a data source, the
	 * caller's document is first given that data object, which changes the document that context
	 * holds.
	 */
	private RichDocumentContext createRichDocumentContext(DefaultContext context, String formKey) throws Throwable {
		RichDocumentContext _context = new RichDocumentContext(context);
		_context.setFormKey(formKey);
		Document doc = context.getDocument();
		MetaForm metaform = context.getVE().getMetaFactory().getMetaForm(formKey);
		if (metaform.getDataSource() != null) {
			doc.setMetaDataObject(metaform.getDataSource().getDataObject());
		}
		_context.setDocument(DocumentRecordDirty.getDocumentFromDoc(doc, metaform));
		return _context;
	}
}
