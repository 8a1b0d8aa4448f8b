/*
 * Maps client IDs to SessionViewInfo records. putForm registers a form for a client, creating the
 * client's record on first use; it then takes an ID from that record and sets it on both the form
 * and its SessionForm entry. initClient creates a record with the operator ID from Env if none
 * exists. remove drops a client's whole record.
 */
package com.vellelia.yes.mid.mobile.web.viewcache;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.session.view.ISessionView;
import com.vellelia.yes.mid.session.view.ISessionViewInfoContainer;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.model.IForm;

import java.util.HashMap;

@SuppressWarnings("serial")
public class SessionViewInfoContainer implements ISessionViewInfoContainer {

	private HashMap<String, ISessionView> viewInfoMap = null;

	public SessionViewInfoContainer() {
		viewInfoMap = new HashMap<String, ISessionView>();
	}

	public void put(String clientID, SessionViewInfo viewInfo) {
		this.viewInfoMap.put(clientID, viewInfo);
	}

	@Override
	public ISessionView get(String clientID) {
		return viewInfoMap.get(clientID);
	}

	public void putForm(String clientID, IForm form) {
		// The cast requires every stored view to be a SessionViewInfo, which holds for entries
		// added through put, putForm or initClient.
		SessionViewInfo viewInfo = (SessionViewInfo) this.viewInfoMap.get(clientID);
		if (viewInfo == null) {
			viewInfo = new SessionViewInfo();
			viewInfo.setClientID(clientID);
			this.viewInfoMap.put(clientID, viewInfo);
		}
		SessionForm sessionForm = new SessionForm();
		sessionForm.setForm(form);
		Form formImpl = (Form) form;
		// IDs are allocated per client, so two clients can each hold a form with ID 1.
		int formID = viewInfo.allocFormID();
		formImpl.setFormID(formID);
		sessionForm.setFormID(formID);
		viewInfo.addForm(sessionForm);
	}

	public void initClient(String clientID,Env env) {
		SessionViewInfo viewInfo = (SessionViewInfo) this.viewInfoMap.get(clientID);
		// An existing record is kept as it is, and its operator ID is not updated.
		if (viewInfo == null) {
			viewInfo = new SessionViewInfo();
			viewInfo.setClientID(clientID);
			viewInfo.setOperatorID(env.getUserID());
			viewInfoMap.put(clientID, viewInfo);
		}
	}

	public void remove(String clientID) {
		viewInfoMap.remove(clientID);
	}

}
