/*
 * Holds one attachment record of a process instance as a row whose copies the rollback base class
 * can build. loadNomalColumnData fills the four data fields from a result set. createEmptyRow and
 * copyDataTo give the base class a copy under the same instance ID, and setOriginKeyValue adds the
 * identifying values to the key.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.bpm.engine.data.rollback.RollBackRow;

import java.sql.ResultSet;

/**
 * Attachment row keyed by instance and attachment key, plus the transaction ID for rollback
 * copies.
 */
public class RAttachment extends RollBackRow<RAttachment> {

	private String attachmentKey = "";
	private Long OID = -1L;
	private String attachmentInfo = "";
	private String attachmentPara = "";

	public RAttachment(Long instanceID) {
		super(instanceID);
	}

	@Override
	public void loadNomalColumnData(ResultSet resultSet) throws Throwable {
		this.attachmentKey = resultSet.getString("AttachmentKey");
		// OID is read as a primitive and boxed, so a SQL NULL gives 0 rather than null or the -1
		// default; the string columns give null on NULL, which replaces the empty defaults.
		this.OID = resultSet.getLong("OID");
		this.attachmentInfo = resultSet.getString("AttachmentInfo");
		this.attachmentPara = resultSet.getString("AttachmentPara");
	}

	@Override
	protected RAttachment createEmptyRow() {
		return new RAttachment(this.instanceID);
	}

	@Override
	protected void copyDataTo(RAttachment row) {
		// Each setter calls setModified, so a copy built here is marked modified as well as
		// filled.
		row.setAttachmentKey(this.attachmentKey);
		row.setOID(this.OID);
		row.setAttachmentInfo(this.attachmentInfo);
		row.setAttachmentPara(this.attachmentPara);
	}

	/**
	 * Only appends to key, so key must already exist when this runs; OID, info and para stay out
	 * of the key, and changing them keeps the row's identity.
	 */
	@Override
	public void setOriginKeyValue() {
		// Both parts are put as they are, so the key holds a Long and a String.
		this.key.put(this.instanceID);
		this.key.put(this.attachmentKey);
	}

	public String getAttachmentKey() {
		return attachmentKey;
	}

	public void setAttachmentKey(String attachmentKey) {
		this.setModified();
		this.attachmentKey = attachmentKey;
	}

	public Long getOID() {
		return OID;
	}

	public void setOID(Long OID) {
		this.setModified();
		this.OID = OID;
	}

	public String getAttachmentInfo() {
		return attachmentInfo;
	}

	public void setAttachmentInfo(String attachmentInfo) {
		this.setModified();
		this.attachmentInfo = attachmentInfo;
	}

	public String getAttachmentPara() {
		return attachmentPara;
	}

	public void setAttachmentPara(String attachmentPara) {
		this.setModified();
		this.attachmentPara = attachmentPara;
	}
}
