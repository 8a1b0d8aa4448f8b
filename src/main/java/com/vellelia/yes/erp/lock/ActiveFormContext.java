/*
 * Carries one lock record for an open form (client, session, lock group, document, user, form key,
 * document number and lock time) as an immutable value, and converts it to and from a JSONObject.
 * toJSON writes every numeric field as a string so that fromJSON can read each key back with
 * getString. The JSON key names differ from the field names, so both methods must be changed
 * together.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Date;

import org.json.JSONObject;

public class ActiveFormContext {

	private final String sessionID;
	private final Long clientID;
	private final String lockGroupUUID;
	private final String documentID;
	private final Long userID;
	private final String formKey;
	private final String documentNumber;
	private final Date lockDate;

	/**
	 * Takes the client ID first and the session ID second, which is the reverse of the field order
	 * above.
	 */
	public ActiveFormContext(Long clientID, String sessionID, String lockGroupUUID, String documentID, Long userID,
			String formKey, Date lockDate, String documentNumber) {
		this.clientID = clientID;
		this.sessionID = sessionID;
		this.lockGroupUUID = lockGroupUUID;
		this.lockDate = lockDate;
		this.documentID = documentID;
		this.userID = userID;
		this.formKey = formKey;
		this.documentNumber = documentNumber;
	}

	public Long getClientID() {
		return clientID;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getLockGroupUUID() {
		return lockGroupUUID;
	}

	public String getDocumentID() {
		return documentID;
	}

	public String getFormKey() {
		return formKey;
	}

	public Date getLockDate() {
		return lockDate;
	}

	public Long getUserID() {
		return userID;
	}
	
	public String getDocumentNumber() {
		return documentNumber;
	}
 
	/**
	 * Treats each key as optional: a missing ClientID or UserID becomes 0L, and any other missing
	 * key becomes null. The lock group is read from "lockGroupKey", the document number from
	 * "ActiveMetaDiscription" and the form key from "ActiveMetaKey".
	 */
	public static ActiveFormContext fromJSON(JSONObject object) {
		Long clientID = 0L;
		if (object.has("ClientID")) {
			clientID = TypeConvertor.toLong(object.getString("ClientID"));
		}

		String sessionID = null;
		if (object.has("SessionID")) {
			sessionID = object.getString("SessionID");
		}

		String lockGroupUUID = null;
		if (object.has("lockGroupKey")) {
			lockGroupUUID = object.getString("lockGroupKey");
		}
		String documentID = null;
		if (object.has("ActiveDocumentID")) {
			documentID = object.getString("ActiveDocumentID");
		}

		Long userID = 0L;
		if (object.has("UserID")) {
			userID = TypeConvertor.toLong(object.getString("UserID"));
		}

		String formKey = null;
		if (object.has("ActiveMetaKey")) {
			formKey = object.getString("ActiveMetaKey");
		}

		Date lockDate = null;
		if (object.has("LockDate")) {
			// LockDate holds epoch milliseconds as text, matching what toJSON writes.
			lockDate = new Date(TypeConvertor.toLong(object.getString("LockDate")));
		}
		
		String documentNumber = null;
		if(object.has("ActiveMetaDiscription")) {
			documentNumber = object.getString("ActiveMetaDiscription");
		}

		return new ActiveFormContext(clientID, sessionID, lockGroupUUID, documentID, userID, formKey, lockDate,
				documentNumber);
	}

	/**
	 * Returns null for a null context instead of an empty object.
	 */
	public static JSONObject toJSON(ActiveFormContext context) {
		if (context == null) {
			return null;
		}

		JSONObject object = new JSONObject();
		// Concatenating with "" turns a Long such as 5 into "5".
		object.put("ClientID", context.getClientID() + "");
		object.put("SessionID", context.getSessionID());
		object.put("lockGroupKey", context.getLockGroupUUID());
		object.put("ActiveDocumentID", context.getDocumentID());
		object.put("ActiveMetaDiscription", context.getDocumentNumber());
		object.put("ActiveMetaKey", context.getFormKey());
		// Stores the lock time as epoch milliseconds in string form.
		object.put("LockDate", context.getLockDate().getTime() + "");
		object.put("UserID", context.getUserID() + "");

		return object;
	}
}
