package com.vellelia.yes.erp.message.base.model;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

/**
 * 事件的信息
 * 
 */
public class MessageEventData {
	/**
	 * 表单ID
	 */
	private String formId;

	/**
	 * 操作类型
	 */
	private String optType;

	/**
	 * 操作Key
	 */
	private String optKey;

	/**
	 * 操作标题
	 */
	private String optCaption;

	/**
	 * 入口上下文
	 */
	private RichDocumentContext context;

	/**
	 * 需要跳过的消息摘要编码
	 */
	private List<String> skippedDigests;

	/**
	 * 保存需要中断发布级别
	 */
	private MessageType breakLevel = MessageType.WARN;

	/**
	 * 是否支持跳过的级别
	 */
	private MessageType supportSkipLevel = MessageType.WARN;
	
	/**
	 * 需要跳过的所有消息摘要编码
	 */
	private List<String> skipAllMessages;
	
	
	public List<String> getSkipAllMessages() {
		return skipAllMessages;
	}

	public MessageEventData setSkipAllMessages(List<String> skipAllMessages) {
		this.skipAllMessages = skipAllMessages;
		return this;
	}

	public MessageType getSupportSkipLevel() {
		return supportSkipLevel;
	}

	public MessageEventData setSupportSkipLevel(MessageType supportSkipLevel) {
		this.supportSkipLevel = supportSkipLevel;
		if (this.supportSkipLevel.getValue() > breakLevel.getValue()) {
			breakLevel = supportSkipLevel;
		}
		return this;
	}

	public String getFormId() {
		return formId;
	}

	public MessageEventData setFormId(String formId) {
		this.formId = formId;
		return this;
	}

	public String getOptType() {
		return optType;
	}

	public MessageEventData setOptType(String optType) {
		this.optType = optType;
		return this;
	}

	public String getOptKey() {
		return optKey;
	}

	public MessageEventData setOptKey(String optKey) {
		this.optKey = optKey;
		return this;
	}

	public String getOptCaption() {
		return optCaption;
	}

	public MessageEventData setOptCaption(String optCaption) {
		this.optCaption = optCaption;
		return this;
	}

	public RichDocumentContext getContext() {
		return context;
	}

	public MessageEventData setContext(RichDocumentContext context) {
		this.context = context;
		return this;
	}

	public List<String> getSkippedDigests() {
		return skippedDigests;
	}

	public MessageEventData setSkippedDigests(List<String> skippedDigests) {
		this.skippedDigests = skippedDigests;
		return this;
	}

	public MessageType getBreakLevel() {
		return breakLevel;
	}

	public MessageEventData setBreakLevel(MessageType breakLevel) {
		this.breakLevel = breakLevel;
		if (this.supportSkipLevel.getValue() > breakLevel.getValue()) {
			supportSkipLevel = breakLevel;
		}
		return this;
	}
}
