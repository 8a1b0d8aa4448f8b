/*
 * Wraps a document with the operation migration should apply to it: modify by default, delete when
 * requested, and new whenever the document is new.
 */
package com.vellelia.yes.mid.io.migration.action;

import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

public class MigrationDocument {

	public static final int NEW = 1;

	public static final int MODIFY = 2;

	public static final int DELETE = 3;

	private Document document;

	private int dataOperateType = MODIFY;

	public MigrationDocument(Document _document, boolean _dataDelete) throws Throwable {
		this.document = _document;
		if (_dataDelete) {
			this.dataOperateType = DELETE;
		}
		// This is checked after the delete flag, so a new document is treated as NEW even when
		// deletion was requested.
		if (_document.isNew()) {
			this.dataOperateType = NEW;
		}
	}

	public Document getDocument() {
		return document;
	}

	public int getDataOperateType() {
		return dataOperateType;
	}

	public DataTable get(String tableKey) {
		return this.document.get(tableKey);
	}

	public boolean isNew() {
		return this.document.isNew();
	}
}
