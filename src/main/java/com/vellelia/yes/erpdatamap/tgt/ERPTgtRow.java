/*
 * Stands for one row of a target document, identified by its OID and row position. It writes
 * mapped source field values into that row, plus an edit-lock column when the field asks for
 * access control.
 */
package com.vellelia.yes.erpdatamap.tgt;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;

public class ERPTgtRow {
	private RichDocument document;
	protected Long oid;
	/**
	 * Row position as passed in at construction; it is only stored and returned.
	 */
	protected int rowIndex;
	
	public ERPTgtRow(RichDocument document, int pos, Long oid) {
		this.document = document;
		this.oid = oid;
		this.rowIndex = pos;
	}
	
	private void writeFieldValue(String columnKey, Object value) throws Throwable {
		// Values are addressed by column key and the row's OID, not by the row index.
		document.setValue(columnKey, this.oid, value);
	}
	
	/**
	 * Writes to the column named by the field's target key. For a target key X with access
	 * control, it also writes X_CF as 1 when the field is not editable and 0 when it is.
	 */
	public void setValue(MetaSourceField field, Object value) throws Throwable {
		String columnKey = field.getTargetFieldKey();
		writeFieldValue(columnKey, value);
		
		if (field.isTargetFieldAccessControl()) {
			// 0: editable, 1: locked
			writeFieldValue(columnKey + "_CF", (field.isEditable() ? 0 : 1));
		}
	}
		

	/**
	 * 返回记录的OID
	 */
	public Long getOID() {
		return this.oid;
	}
	
	/**
	 * 返回记录的行号
	 */
	public int getRowIndex(){
		return this.rowIndex;
	}
}
