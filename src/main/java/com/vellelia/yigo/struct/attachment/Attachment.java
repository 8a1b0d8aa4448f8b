package com.vellelia.yigo.struct.attachment;

import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.Date;

import org.json.JSONObject;

/**
 * A file attached to a document: where it is stored, its name and size, who uploaded it and when.
 */
public class Attachment implements JSONSerializable {

	private String filePath = "";

	private String fileName = "";

	private long fileSize = 0;

	/**
	 * fromJSON also falls back to -1 when "operator" is missing.
	 */
	private long uploadOperator = -1;

	private Date uploadTime = null;

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setUploadOperator(long uploadOperator) {
		this.uploadOperator = uploadOperator;
	}

	public void setUploadTime(Date uploadTime) {
		this.uploadTime = uploadTime;
	}

	/**
	 * The value of a field of the attachment as the attachment table stores it: Name, Path,
	 * Size, UploadTime, UploadOperator (case ignored); null for any other key.
	 */
	public Object get(String key) {
		if ("Name".equalsIgnoreCase(key)) {
			return fileName;
		} else if ("Path".equalsIgnoreCase(key)) {
			return filePath;
		} else if ("Size".equalsIgnoreCase(key)) {
			// Size and UploadOperator come back as boxed Long values, not Integer.
			return fileSize;
		} else if ("UploadTime".equalsIgnoreCase(key)) {
			return uploadTime;
		} else if ("UploadOperator".equalsIgnoreCase(key)) {
			return uploadOperator;
		}
		return null;
	}

	/**
	 * The upload time goes out as milliseconds.
	 */
	@Override
	public JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("path", filePath);
		jsonObj.put("name", fileName);
		jsonObj.put("size", fileSize);
		jsonObj.put("operator", uploadOperator);
		// With no upload time the "time" key is left out, and fromJSON then sets null.
		if (uploadTime != null) {
			// For example, a time 1500 ms after the epoch goes out as 1500.
			jsonObj.put("time", uploadTime.getTime());
		}
		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) {
		// Missing keys restore the field defaults: "" for the texts, 0 for the size and -1 for the
		// operator.
		filePath = jsonObj.optString("path", "");
		fileName = jsonObj.optString("name", "");
		fileSize = jsonObj.optLong("size", 0);
		uploadOperator = jsonObj.optLong("operator", -1);
		uploadTime = jsonObj.has("time") ? new Date(jsonObj.getLong("time")) : null;
	}
}
