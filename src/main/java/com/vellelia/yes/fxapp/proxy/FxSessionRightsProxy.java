/*
 * Fetches the current session's entry rights, and the rights for one form, from the server's
 * SessionRights service. The JSON responses are turned into EntryRights and FormRights objects. A
 * single Request, built from the VE's environment in the constructor, is reused by both methods.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class FxSessionRightsProxy {
	private String urlString = ProxySetting.getURL() + "/servlet";

	private Request          request   = null;

	public FxSessionRightsProxy(VE ve) {
		this.request = new Request(urlString, ve.getEnv());
	}

	public EntryRights loadEntryRights() throws Throwable {
		JSONObject json = (JSONObject) this.request
				.doRequest(new Object[][] {
						{ "service",
								"SessionRights" },
						{ "cmd",
								"LoadEntryRights" } });

		// The response is cast to a JSONObject, and fromJSON fills the new empty rights object
		// from it.
		EntryRights entryRights = new EntryRights();
		entryRights.fromJSON(json);
		return entryRights;
	}

	public FormRights loadFormRights(String formKey, Document document,
			Long workItemID) throws Throwable {
		// With no document, OID -1 and an empty document string are sent. Otherwise both the
		// document's OID and its full JSON are sent. workItemID is passed as given, including
		// null.
		JSONObject json = (JSONObject) this.request
				.doRequest(new Object[][] {
						{ "service",
								"SessionRights" },
						{ "cmd",
								"LoadFormRights" },
						{ "formKey", formKey },
						{ "OID", document == null ? -1L : document.getOID() },
						{ "workitemID", workItemID },
						{ "document",
								document == null
										? ""
										: document.toJSON().toString() } });

		FormRights formRights = new FormRights();
		formRights.fromJSON(json);
		return formRights;
	}
}
