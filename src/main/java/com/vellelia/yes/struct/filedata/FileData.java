/*
 * Holds one file's name, raw bytes, check code, path, image flag and range-related settings, and
 * converts them to and from an org.json object. toJSON and fromJSON use the same keys, so an
 * object written by one can be read back by the other, with the bytes carried as a Base64 string
 * under "data".
 */
package com.vellelia.yes.struct.filedata;

import com.vellelia.yes.common.util.Base64Utils;

import org.json.JSONObject;

public class FileData{
	private String fileName = "";
	private byte[] data = null;
	private String checkCode="";
	private String path="";
	private boolean isImage = false;
	
	//用戶流式传输判断
	private int rangeSwitch = -1;
	//用于断点续传等扩展性功能
	private int contentType = -1;
	private long contentLength=0;
	private String contentRange = "";
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setData(byte[] data){
		this.data = data;
	}
	
	public byte[] getData() {
		return data;
	}

	public void setCheckCode(String checkCode){
		this.checkCode = checkCode;
	}
	
	public String getCheckCode() {
		return checkCode;
	}
	
	public void setIsImage(boolean isImage){
		this.isImage = isImage;
	}
	
	public boolean isImage(){
		return this.isImage;
	}
	
	/**
	 * Counts the bytes in data; a file with no data set reports 0 instead of throwing.
	 */
	public int getSize(){
		return this.data==null?0:this.data.length;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
	
	public int getRangeSwitch() {
		return rangeSwitch;
	}

	public void setRangeSwitch(int rangeSwitch) {
		this.rangeSwitch = rangeSwitch;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public long getContentLength() {
		return contentLength;
	}

	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}

	public String getContentRange() {
		return contentRange;
	}

	public void setContentRange(String contentRange) {
		this.contentRange = contentRange;
	}

	/**
	 * Every scalar field is always written, but "data" is added only when bytes are set, so a null
	 * data leaves the key out entirely rather than writing an empty string.
	 */
	public JSONObject toJSON() throws Throwable {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("fileName", this.fileName);
		jsonObj.put("checkCode", this.checkCode);
		jsonObj.put("isImage", this.isImage);
		jsonObj.put("path", this.path);
		jsonObj.put("rangeSwitch", this.rangeSwitch);
		jsonObj.put("contentType", this.contentType);
		jsonObj.put("contentLength", this.contentLength);
		jsonObj.put("contentRange", this.contentRange);
		if(null!=this.data){
			String str = Base64Utils.encode(this.data);
			jsonObj.put("data",str);	
		}
		return jsonObj;
	}

	/**
	 * Each scalar key must be present, since org.json's typed getters throw JSONException for a
	 * missing key; "data" is optional, and when it is absent the bytes already held are kept, not
	 * cleared.
	 */
	public void fromJSON(JSONObject jsonObj) throws Throwable {
		this.fileName = jsonObj.getString("fileName");
		this.checkCode = jsonObj.getString("checkCode");
		this.isImage = jsonObj.getBoolean("isImage");
		this.path =jsonObj.getString("path");
		this.rangeSwitch =jsonObj.getInt("rangeSwitch");
		this.contentType =jsonObj.getInt("contentType");
		this.contentLength =jsonObj.getLong("contentLength");
		this.contentRange = jsonObj.getString("contentRange");
		if(jsonObj.has("data")){
			String str = jsonObj.getString("data");
			this.data = Base64Utils.decode(str);
		}
	}
}
