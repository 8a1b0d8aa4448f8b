package com.vellelia.yes.erp.message.base.model;

/**
 * 消息等级，目前还是三种具体状态的枚举
 * 
 */
public enum MessageType {
	INFO(10, "I-通知"), WARN(50, "W-警告"), ERROR(100, "E-错误");

	private int value;
	private String name;

	private MessageType(int value, String name) {
		this.value = value;
		this.name = name;
	}
	
	public static MessageType valueOfString(String messageTypeValue) {
		if (messageTypeValue.equalsIgnoreCase("I")) {
			return INFO;
		}
		if (messageTypeValue.equalsIgnoreCase("W")) {
			return WARN;
		}
		if (messageTypeValue.equalsIgnoreCase("E")) {
			return ERROR;
		}
		throw new UnsupportedOperationException(messageTypeValue + "' is not a valid MessageType");
	}

	public static MessageType valueOf(int messageTypeValue) {
		switch (messageTypeValue) {
		case 10:
			return INFO;
		case 50:
			return WARN;
		case 100:
			return ERROR;
		}
		throw new UnsupportedOperationException("int '" + messageTypeValue + "' is not a valid MessageType");
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}
}
