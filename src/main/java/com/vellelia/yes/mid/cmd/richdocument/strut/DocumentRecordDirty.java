package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.Map;

import org.json.JSONObject;

/**
 * The rich document of a service command's request: built from the document the client sent, it records
 * what the command changes (dirty tables, UI commands) so that the context can send the changes back
 * (RichDocumentContext.getDirtyJSON()).
 */
public class DocumentRecordDirty extends RichDocument {

	public DocumentRecordDirty(MetaForm metaForm) {
		super(metaForm);
	}

	/**
	 * The document of a form from the client's JSON (empty: a document without rows), bound to the context.
	 */
	public static DocumentRecordDirty getDocumentFromString(RichDocumentContext context, String json, String formKey) throws Throwable {
		// formKey must name a form the meta factory knows.
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
		DocumentRecordDirty document = new DocumentRecordDirty(metaForm);
		document.setContext(context);
		if (!StringUtil.isBlankOrNull(json)) {
			document.fromJSON(new JSONObject(json));
		}
		return document;
	}

	/** A rich document of the form holding the tables, OID and state of a plain document. */
	public static DocumentRecordDirty getDocumentFromDoc(Document doc, MetaForm metaForm) throws Throwable {
		DocumentRecordDirty document = new DocumentRecordDirty(metaForm);
		// A null doc gives an empty document of the form, with no tables, OID, expand data or
		// state taken.
		if (doc == null) {
			return document;
		}
		if (doc.getMetaDataObject() != null) {
			document.setMetaDataObject(doc.getMetaDataObject());
		}
		for (int i = 0; i < doc.size(); i++) {
			DataTable table = doc.get(i);
			document.put(table.getKey(), table);
		}
		document.setOID(doc.getOID());
		document.setVERID(doc.getVERID());
		document.setDVERID(doc.getDVERID());
		document.setDocumentType(doc.getDocumentType());
		for (Map.Entry<String, Object> e : doc.getAllExpandData().entrySet()) {
			document.putExpandData(e.getKey(), e.getValue());
		}
		// Only one state is taken, checked in the order new, modified, delete. A doc in none of
		// these leaves the state the new document was built with; copyDataFromOtherDoc sets it to
		// normal instead.
		if (doc.isNew()) {
			document.setNew();
		} else if (doc.isModified()) {
			document.setModified();
		} else if (doc.isDelete()) {
			document.setDelete();
		}
		return document;
	}

	/**
	 * Puts the data the client loaded along with the document (its expand data) into the context, as paras;
	 * call after the context's setDocument.
	 */
	public void registerPreloadData() {
		// A document without a context, such as one from getDocumentFromDoc, registers nothing.
		if (context == null) {
			return;
		}
		for (Map.Entry<String, Object> e : getAllExpandData().entrySet()) {
			context.setPara(e.getKey(), e.getValue());
		}
	}

	/** Forgets the changes recorded so far (dirty tables, UI commands). */
	public void clearDirtyData() {
		// Both collections are cleared in place, so anyone holding getDirtyTableFlags() or
		// getUiCommands() sees them empty afterwards.
		getDirtyTableFlags().clear();
		getUiCommands().clear();
	}
}
