package com.vellelia.yes.erp.message.base.model;

import java.util.List;

/**
 * 消息异常的信息
 * 
 */
public class MessageException extends RuntimeException {
	private static final long serialVersionUID = 20230810L;

	/**
	 * 异常公共编码
	 */
	public static final String EX_CODE = MessageException.class.getName();


	/**
	 * 异常导致的消息
	 */
	private MessageData causeMessageData;

	/**
	 * 异常携带的信息
	 */
	private List<MessageData> messageDatas;

	/**
	 * 异常构造函数
	 * 
	 * @param messageDatas
	 */
	public MessageException(List<MessageData> messageDatas) {
		super(EX_CODE);
		this.causeMessageData = null;
		this.messageDatas = messageDatas;
	}

	/**
	 * 异常构造函数
	 * 
	 * @param messageData
	 * @param messageDatas
	 */
	public MessageException(MessageData messageData, List<MessageData> messageDatas) {
		super(messageData.getFinalContent());
		this.causeMessageData = messageData;
		this.messageDatas = messageDatas;
	}

	public MessageData getCauseMessageData() {
		return causeMessageData;
	}

	public void setCauseMessageData(MessageData messageData) {
		this.causeMessageData = messageData;
	}

	public List<MessageData> getMessageDatas() {
		return messageDatas;
	}

	public void setMessageDatas(List<MessageData> messageDatas) {
		this.messageDatas = messageDatas;
	}
}
