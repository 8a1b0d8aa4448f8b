/*
 * Holds one message definition: its code, short content, long detail text and type.
 * MessageEntityCache fills it in, and toJSON sends it to clients.
 */
package com.vellelia.yes.erp.message.base.data;

import com.vellelia.yes.erp.message.base.model.MessageType;

import org.json.JSONObject;

/**
 * 消息实体对象
 * 
 * 
 */
public class MessageEntity {
	/**
	 * 消息代码
	 */
	private String code;
	/**
	 * 消息内容
	 */
	private String content;
	/**
	 * 消息长文本
	 */
	private String detailContent;

	private MessageType msgType;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public String getDetailContent() {
		return detailContent;
	}

	public void setDetailContent(String detailContent) {
		this.detailContent = detailContent;
	}

	public MessageType getMsgType() {
		return msgType;
	}

	public void setMsgType(MessageType msgType) {
		this.msgType = msgType;
	}

	public MessageEntity(String code, String content, String detailContent, MessageType msgType) {
		this.code = code;
		this.content = content;
		this.detailContent = detailContent;
		this.msgType = msgType;
	}

	/**
	 * The detail text goes out under the key "longtext", while code, content and msgType use their
	 * field names, so client code must read exactly these four keys.
	 */
	public JSONObject toJSON() throws Throwable {
		JSONObject json = new JSONObject();
		json.put("code", this.getCode());
		json.put("content", this.getContent());
		json.put("longtext", this.getDetailContent());
		json.put("msgType", this.getMsgType());
		return json;
	}

}
