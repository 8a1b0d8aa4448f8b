/*
 * Adds detail rows to a form's document for values not already present in one field. The values
 * come from an encrypted SQL query, a formula or a comma-separated list. Each value is matched
 * against the field's column with a filter expression, and a new detail row is appended only when
 * no row matches. Delayed formulas are then calculated and the table is batch-updated and
 * returned.
 */
package com.vellelia.yes.mid.cmd;

import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlEncryptUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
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

public class ERPRowExpandService implements IExtService{ 

	public Object doCmd(DefaultContext _context, ArrayList<Object> arguments) throws Throwable {
		//传入参数：单据Key，扩散类型（固定值、SQL、公式），字段key，扩散内容
		if(arguments == null || arguments.size() == 0) {
			return null;
		}
		// Four arguments are required: form key, type, field key and content.
		if(arguments.size()< 4) {
			throw new Exception("参数不正确");
		}
		String formKey = TypeConvertor.toString(arguments.get(0));
		String type = TypeConvertor.toString(arguments.get(1));
		String fieldKey = TypeConvertor.toString(arguments.get(2));
		String content = TypeConvertor.toString(arguments.get(3));
		
		// The target table is the one that holds the field in the given form.
		IDLookup idLookUp = IDLookup.getIDLookup(_context.getVE().getMetaFactory().getMetaForm(formKey));
		String tableKey = idLookUp.getTableKeyByFieldKey(fieldKey);
		RichDocumentContext context = createRichDocumentContext(_context, formKey);
		DocumentRecordDirty recordDirty = context.getDocumentRecordDirty();
		DataTable dataTable = recordDirty.getDataTable(tableKey);
		MetaColumn metaColumn = idLookUp.getMetaColumnByFieldKey(fieldKey);
		int dbType = metaColumn.getDataType();
		if("sql".equals(type)) {
			DataTable result = null;
			// Only content containing MARK( is accepted as SQL; it is decrypted into SQL text and
			// parameters and run as a prepared query.
			if(content.contains("MARK(")) {
				SqlString sqlString = SqlEncryptUtil.getDecryptByDESAddMD5(content);
				result = _context.getDBManager().execPrepareQuery(sqlString.getSql(), sqlString.getParameters());
			}else {
				throw new Exception("参数不正确");
			}
			int size = result.size();
			for(int i =0;i<size;i++) {
				// Only the first column of each result row supplies a value.
				Object obj = result.getObject(i, 0);
				String filter = metaColumn.getKey() + "==" +obj;
				// 1002：字符串类型
				if(dbType == 1002) {
					String value = TypeConvertor.toString(obj);
					filter = metaColumn.getKey() + "=='" + value + "'";
				}
				ArrayList<Integer> filterPosList = dataTable.filter(filter);
				// A row is appended only when the filter matches nothing, so values already
				// present, or repeated in the input, are not added twice.
				if(filterPosList == null||filterPosList.size()<=0) {
					int row = recordDirty.appendDetail(context, tableKey);
					int bookmark = dataTable.getBookmark(row);
					recordDirty.setValue(context, fieldKey, bookmark, obj);
				}
			}
		}else {
			String values = content;
			if("formula".equals(type)) {
				Object obj = context.evalFormula(content, "");
				String temp = TypeConvertor.toString(obj);
				values = temp;
			}
			// A list such as A,B yields two values, each matched and appended separately; formula
			// output is split the same way.
			String[] cs = StringUtils.split(values, ",");
			for(String str: cs) {
				String filter =  metaColumn.getKey() + "==" +str;
				if(dbType == 1002) {
					filter = metaColumn.getKey() + "=='" + str + "'";
				}
				ArrayList<Integer> filterPosList = dataTable.filter(filter);
				if(filterPosList == null||filterPosList.size()<=0) {
					int row = recordDirty.appendDetail(context, tableKey);
					int bookmark = dataTable.getBookmark(row);
					recordDirty.setValue(context, fieldKey, bookmark, str);
				}
			}
		}
		// Delayed formulas are calculated before the batch update so that the new rows carry
		// computed values.
		recordDirty.calcDelayFormula();
		dataTable.batchUpdate();
		return dataTable;
	}
	
	/**
	 * Points the context's document at the form's data object when the form has a data source,
	 * then wraps that document for the given form.
	 */
	private RichDocumentContext createRichDocumentContext(DefaultContext context, String formKey) throws Throwable{
		RichDocumentContext richDocContext = new RichDocumentContext(context);
		richDocContext.setFormKey(formKey);

		Document doc = context.getDocument();
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaForm metaForm = factory.getMetaForm(formKey);
		if (metaForm.getDataSource() != null){
			doc.setMetaDataObject(metaForm.getDataSource().getDataObject());
		}
		Document document = DocumentRecordDirty.getDocumentFromDoc(doc, metaForm);
		richDocContext.setDocument(document);
		return richDocContext;
	}
	
}
