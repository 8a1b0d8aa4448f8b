/*
 * Tracks the forms open for one client, identified by clientID and operatorID. It keeps a list in
 * insertion order plus a map from form ID to entry for lookup. addForm, removeForm, batchUpdate
 * and reset change both structures together so they stay in step. New IDs come from allocFormID, a
 * counter kept per instance.
 */
package com.vellelia.yes.mid.mobile.web.viewcache;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.session.view.ISessionView;
import com.vellelia.yigo.view.model.FormSite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SessionViewInfo implements ISessionView {
	private long operatorID = -1;
	private String clientID = "";
	private ArrayList<SessionForm> formArray = null;
	private HashMap<Integer, SessionForm> formIDMap = null;
	private int formIDSeed = 0;

	private FormSite formSite = null;

	public SessionViewInfo() {
		this.formArray = new ArrayList<SessionForm>();
		this.formIDMap = new HashMap<Integer, SessionForm>();
		this.formSite = new FormSite();
	}

	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}

	public long getOperatorID() {
		return this.operatorID;
	}

	public void setClientID(String sessionID) {
		this.clientID = sessionID;
	}

	public String getClientID() {
		return this.clientID;
	}

	/**
	 * If two entries share an ID, the map keeps only the later one while the list holds both.
	 */
	public void addForm(SessionForm form) {
		this.formArray.add(form);
		this.formIDMap.put(form.getFormID(), form);
	}

	public void removeForm(int formID) {
		// Walks backward and stops at the first match, so with duplicate IDs only the most
		// recently added list entry is removed.
		for (int i = this.formArray.size() - 1; i >= 0; i--) {
			SessionForm form = this.formArray.get(i);
			if (form.getFormID() == formID) {
				this.formArray.remove(i);
				this.formIDMap.remove(formID);
				break;
			}
		}
	}

	public SessionForm findForm(int formID) {
		return this.formIDMap.get(formID);
	}

	public Iterator<SessionForm> iteratorForm() {
		return this.formArray.iterator();
	}

	public void batchUpdate() {
		// Walking backward keeps the remaining indexes valid after remove(i). Every stored form
		// must be a Form: state 1 entries leave both structures and have their meta form display
		// turned off, state 0 becomes 2, and other states are left alone.
		for (int i = this.formArray.size() - 1; i >= 0; i--) {
			SessionForm sessionForm = this.formArray.get(i);

			Form form = (Form) sessionForm.getForm();
			int formState = form.getFormState();
			if (formState == 1) {
				this.formArray.remove(i);
				this.formIDMap.remove(form.getFormID());

				form.getMetaForm().setFormDisplay(false);
			} else if (formState == 0) {
				form.setFormState(2);
			}
		}
	}

	/**
	 * formIDSeed is not reset, so IDs allocated after a reset keep counting up.
	 */
	public void reset() {
		this.formArray.clear();
		this.formIDMap.clear();
	}

	/**
	 * 申请新的FormID
	 */
	public int allocFormID() {
		// The seed starts at 0, so the first call returns 1 and the second returns 2.
		this.formIDSeed++;
		return this.formIDSeed;
	}

	public FormSite getFormSite() {
		return formSite;
	}
}
