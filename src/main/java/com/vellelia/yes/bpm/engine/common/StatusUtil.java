/*
 * Reads and writes the status column and other fields of the first row of the main table in the
 * context document during BPM processing. The key-based changeStatusValue and changeFieldValue
 * first record the field name and its old value, as a string, in the instance's current
 * transaction row through addTransaction. They then write the new value and mark the document
 * modified. The status-key methods resolve a key to a MetaStatus value through the form's data
 * object, so they need a form key that names a form. The getters return -1 or Integer.MAX_VALUE
 * instead of throwing when metadata is missing.
 */
package com.vellelia.yes.bpm.engine.common;

import com.vellelia.yes.bpm.engine.data.row.RTransaction;
import com.vellelia.yes.bpm.engine.data.table.TTransaction;
import com.vellelia.yes.common.util.ConstUtil;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.document.Document;

public class StatusUtil {
	
	/**
	 * 修改表单单据的状态字段的状态值
	 * 
	 * @param _context
	 *            上下文
	 * @throws Throwable
	 */
	public static final void changeStatusValue(BPMContext _context, String statusKey) throws Throwable {
		// Returns quietly when any piece is missing: an empty key, the main table, the status
		// column, the form or the status definition.
		if (statusKey == null || statusKey.length() == 0) {
			return;
		}
		Document document = _context.getDocument();
		MetaTable mainTable = document.getMetaDataObject().getMainTable();
		if (mainTable == null) {
			return;
		}
		MetaColumn statusColumn = mainTable.getSTATUSColumn();
		if (statusColumn == null) {
			return;
		}
		MetaForm form = null;
		String formKey = _context.getFormKey();
		if (!(formKey == null || formKey.isEmpty())) {
			form = _context.getVE().getMetaFactory().getMetaForm(formKey);
		}

		if (form == null) {
			return;
		}
		MetaStatus status = MetaUtil.getStatusNotNull(_context.getVE().getMetaFactory(), form.getDataSource().getDataObject(),
				statusKey);
		if (status == null) {
			return;
		}
		// Row 0 of the main table is read. The old status is logged before the comparison, so the
		// transaction row records it even when the value ends up unchanged.
		Integer theStatusValue = (Integer) document.get(mainTable.getKey()).getObject(0, statusColumn.getKey());
		if (theStatusValue == null) {
			// A null old status is logged as an empty string.
			addTransaction(_context, "Status", "");
		}
		else {
			addTransaction(_context, "Status", theStatusValue.toString());
		}
		if (theStatusValue != null && theStatusValue.equals(status.getValue())) {  //如果原值等于新值, 不改变 
			return;
		}
		// Example: old value 10 and target status value 20. The transaction keeps Status=10, the
		// cell becomes 20 and the document is flagged modified.
		document.get(mainTable.getKey()).setInt(0, statusColumn.getKey(), status.getValue());
		document.setModified();
	}

	/**
	 * 修改表单单据的状态字段的状态值
	 * 
	 * @param _context
	 *            上下文
	 * @param statusValue
	 *            状态值
	 * @throws Throwable
	 */
	public static final void changeStatusValue(BPMContext _context, Integer statusValue) throws Throwable {
		// Unlike the key-based overload, this writes the given value directly, with no status
		// resolution and no transaction record. The form lookup serves only as a guard.
		Document document = _context.getDocument();
		MetaTable mainTable = document.getMetaDataObject().getMainTable();
		if (mainTable == null) {
			return;
		}
		MetaColumn statusColumn = mainTable.getSTATUSColumn();
		if (statusColumn == null) {
			return;
		}
		MetaForm form = null;
		String formKey = _context.getFormKey();
		if (!(formKey == null || formKey.isEmpty())) {
			form = _context.getVE().getMetaFactory().getMetaForm(formKey);
		}

		if (form == null) {
			return;
		}
		Integer theStatusValue = (Integer) document.get(mainTable.getKey()).getObject(0, statusColumn.getKey());
		
		if (theStatusValue != null && theStatusValue.equals(statusValue)) { //如果和原值相等, 不处理
			return;
		}
		document.get(mainTable.getKey()).setInt(0, statusColumn.getKey(), statusValue);
		document.setModified();
	}

	/**
	 * 获取表单单据的状态字段的状态值
	 * 
	 * @param _context
	 *            上下文
	 * @throws Throwable
	 */
	public static final Integer getStatusValue(BPMContext _context) throws Throwable {
		Document document = _context.getDocument();
		MetaTable mainTable = document.getMetaDataObject().getMainTable();
		if (mainTable == null) {
			// -1 marks a document with no main table or no status column. A null cell is returned
			// as null.
			return -1;
		}
		MetaColumn statusColumn = mainTable.getSTATUSColumn();
		if (statusColumn == null) {
			return -1;
		}
		return (Integer) document.get(mainTable.getKey()).getObject(0, statusColumn.getKey());
	}

	/**
	 * 修改表单单据的字段的值
	 * 
	 * @param _context
	 *            上下文
	 * @param _fieldKey
	 *            字段key
	 * @param _fieldValue
	 *            值,因为是修改字段的值, 所以是字符串类型
	 * @throws Throwable
	 */
	public static final void changeFieldValue(BPMContext _context, String _fieldKey, String _fieldValue)
			throws Throwable {
		if (_fieldKey == null || _fieldKey.length() == 0) {
			return;
		}
		Document document = _context.getDocument();
		// Unlike the status methods, this one tolerates a null document.
		if (document == null) {
			return;
		}
		MetaTable mainTable = document.getMetaDataObject().getMainTable();
		if (mainTable == null) {
			return;
		}
		MetaColumn column = mainTable.get(_fieldKey);
		if (column == null) {
			return;
		}
		Object theOldValue = document.get(mainTable.getKey()).getObject(0, column.getKey());
		// 将旧值保存到事务表中
		if (theOldValue != null) {
			addTransaction(_context, _fieldKey, theOldValue.toString());
		} 
		else {
			addTransaction(_context, _fieldKey, "");
		}
		// ConstUtil converts the string to the column's data type, and the result is set by field
		// key.
		Object theValue = ConstUtil.getValue(_fieldValue, column.getDataType());
		document.get(mainTable.getKey()).setObject(_fieldKey, theValue);
		document.setModified();
	}
	
    /**
     * 将变化的字段及其旧值记录到当前Transaction行中
     * @param _context
     * @param _fieldKey
     * @param _fieldValue 旧值
     * @throws Throwable
     */
	private static final void addTransaction(BPMContext _context, String _fieldKey, String _fieldValue)
			throws Throwable{
		// The transaction row is keyed by the instance ID plus the instance's current
		// TransactionID; when that row is absent the change goes unrecorded. Each call overwrites
		// the row's field key and value, so within one transaction only the last recorded change
		// survives.
		TTransaction tTransaction = _context.getActiveBPMInstance().getInstanceData().getTransaction();
		RowKey rowKey = new RowKey();
		rowKey.put(_context.getActiveBPMInstance().getInstanceID());
		rowKey.put(_context.getActiveBPMInstance().getInstanceData().getInstance().getData().getTransactionID());
		RTransaction rTransaction = tTransaction.getRow(rowKey);
		if (rTransaction == null) {
			return;
		}
		rTransaction.setFieldKey(_fieldKey);
		rTransaction.setFieldValue(_fieldValue);
	}

	/**
	 * 获取状态值
	 * 
	 * @param _context
	 *            上下文
	 * @param statusKey
	 *            状态值Key
	 * @return 状态值
	 * @throws Throwable
	 */
	public static final Integer getStatusValue(BPMContext _context, String statusKey) throws Throwable {
		MetaForm form = null;
		String formKey = _context.getFormKey();
		if (!(formKey == null || formKey.isEmpty())) {
			form = _context.getVE().getMetaFactory().getMetaForm(formKey);
		}

		if (form == null) {
			// Integer.MAX_VALUE is returned instead of throwing when the form or the status key
			// cannot be resolved.
			return Integer.MAX_VALUE;
		}

		MetaStatus status = MetaUtil.getStatusNotNull(_context.getVE().getMetaFactory(), form.getDataSource().getDataObject(),
				statusKey);
		if (status == null) {
			return Integer.MAX_VALUE;
		}

		return status.getValue();
	}

}
