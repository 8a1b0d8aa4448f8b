/*
 * Loads the current session's entry rights and its per-form rights from the server's SessionRights
 * service, then fills new rights objects from the returned JSON.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class FxSessionRightsProxy {

	private String urlString;

	/**
	 * Created once per instance and reused by both loads.
	 */
	private Request request = null;

	public FxSessionRightsProxy(VE ve) {
		this.urlString = ProxySetting.getURL() + "/servlet";
		this.request = new Request(this.urlString, ve.getEnv());
	}

	public EntryRights loadEntryRights() throws Throwable {
		EntryRights rights = new EntryRights();
		JSONObject json = (JSONObject)request.doRequest( new Object[][] {
			{ "service", "SessionRights" }, 
			{ "cmd", "LoadEntryRights" } });
		rights.fromJSON(json);
		return rights;
	}

	public FormRights loadFormRights(String formKey, Document document, Long workitemID) throws Throwable {
		FormRights rights = new FormRights();
		// Without a document, the OID is sent as -1 and the document as an empty string; otherwise
		// the document is serialized with toJSON(true). workitemID is passed as given, null
		// included.
		JSONObject json = (JSONObject)request.doRequest(new Object[][] {
			{ "service", "SessionRights" }, 
			{ "cmd", "LoadFormRights" },
			{ "formKey", formKey }, 
			{ "OID", document == null ? -1L : document.getOID() },
			{ "workitemID",workitemID },
			{ "document", document == null ? "" : document.toJSON(true).toString() }
		});
		rights.fromJSON(json);
		return rights;
	}

}
