/*
 * Wraps one row of a RichDocument, identified by its OID, and writes mapped source-field values
 * into that row, adding an access-control flag field when the field definition asks for one.
 */
package com.vellelia.yes.erpdatamap.tgt;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;

public class ERPTgtRow {
	protected Long oid;
	
	protected int rowIndex;

	private RichDocument document;

	public ERPTgtRow(RichDocument document, int rowIndex, Long oid) {
		super();
		this.document = document;
		this.oid = oid;
		this.rowIndex = rowIndex;
	}
	
	private void writeDocumentValue(String key, Object value) throws Throwable {
		// Rows are addressed by OID, not by rowIndex; rowIndex is kept only for getRowIndex.
		this.document.setValue(key, this.oid, value);
	}

	public void setValue(MetaSourceField metaSourceField, Object value) throws Throwable {
		String fieldKey = metaSourceField.getTargetFieldKey();
		this.writeDocumentValue(fieldKey, value);
		if (metaSourceField.isTargetFieldAccessControl()) {
			int accessCtrl = 0;
			// 可编辑写 0，不可编辑写 1
			if (metaSourceField.isEditable()) {
				accessCtrl = 0;
			} else {
				accessCtrl = 1;
			}
			// The flag goes to the field key plus "_CF", so a non-editable field "Amount" also
			// writes 1 to "Amount_CF".
			this.writeDocumentValue(fieldKey + "_CF", accessCtrl);
		}
	}

	public Long getOID() {
		return oid;
	}

	public int getRowIndex() {
		return rowIndex;
	}

}
