/*
 * Holds per-thread message state: the current MessageEventData and the collected MessageData list.
 * pushMessageData stamps each message with form and operation details from the event data, then
 * queues it, ignores it as skipped, or stops the operation with a MessageException.
 * getFinalMessageData returns the queue minus skipped items. setEventData must run before any
 * push, and reset clears both values.
 */
package com.vellelia.yes.erp.message.base.context;

import com.vellelia.yes.erp.message.base.model.MessageData;
import com.vellelia.yes.erp.message.base.model.MessageEventData;
import com.vellelia.yes.erp.message.base.model.MessageException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageContext {
	/**
	 * Inheritable, so a thread started later gets the same list object as its parent; the list is
	 * synchronized because those threads may add to it at the same time.
	 */
	private static final InheritableThreadLocal<List<MessageData>> MESSAGE_DATA_HOLDER = new InheritableThreadLocal<List<MessageData>>();
	private static final InheritableThreadLocal<MessageEventData> EVENT_DATA_HOLDER = new InheritableThreadLocal<MessageEventData>();

	public static List<MessageData> getContextMessage() {
		List<MessageData> list = MESSAGE_DATA_HOLDER.get();
		if (list == null) {
			list = Collections.synchronizedList(new ArrayList<MessageData>());
			MESSAGE_DATA_HOLDER.set(list);
		}
		return list;
	}

	public static void reset() {
		// Without this, a reused thread would still see the previous work's messages and event
		// data.
		MESSAGE_DATA_HOLDER.remove();
		EVENT_DATA_HOLDER.remove();
	}

	public static MessageEventData getMessageEventData() {
		return EVENT_DATA_HOLDER.get();
	}

	public static void setEventData(MessageEventData eventData) {
		EVENT_DATA_HOLDER.set(eventData);
	}

	/**
	 * 过滤跳过显示的消息项
	 * 
	 * @param finalMessages
	 * @return
	 */
	public static List<MessageData> filterSkippedMessage(List<MessageData> finalMessages) {

		MessageEventData eventData = MessageContext.getMessageEventData();
		List<MessageData> result = new ArrayList<MessageData>();
		// With no event data the result is an empty list, not the input list.
		if (eventData == null) {
			return result;
		}
		List<String> skipped = eventData.getSkippedDigests();
		for (MessageData message : finalMessages) {
			if (message.isExisted(skipped)) {
				continue;
			}
			result.add(message);
		}
		return result;
	}

	
	/**
	 * 提交消息
	 * @param messageData
	 */
	public static void pushMessageData(MessageData messageData) {
		MessageContext.completeMessageData(messageData);
		List<MessageData> finalMesages = MessageContext.getContextMessage();
		// completeMessageData has already thrown if this is null, so the checks below can use it.
		MessageEventData eventData = MessageContext.getMessageEventData();
		// Types below the break level are collected for later rather than stopping the operation;
		// a message whose digest matches a queued one, ignoring case, is dropped, so each digest
		// is queued once.
		if (messageData.getType().getValue() < eventData.getBreakLevel().getValue()) {
			boolean result = false;
			for (MessageData p : finalMesages) {
				if (p.getDigest().equalsIgnoreCase(messageData.getDigest())) {
					result = true;
					break;
				}
			}
			if (!result) {
				finalMesages.add(messageData);
			}
			return;
		}
		// At the skip-support level, a message is ignored when its whole form operation has been
		// marked skip-all.
		if (messageData.getType().getValue() == eventData.getSupportSkipLevel().getValue()
				&& isOptSkippedAll(eventData, messageData)) {
			return;
		}
		// Anything else stops the operation unless its digest was already skipped, in which case
		// it is silently ignored; the exception carries the queued list as well.
		if (!messageData.isExisted(eventData.getSkippedDigests())) {
			throw new MessageException(messageData, getContextMessage());
		}
	}

	/**
	 * 填充错误消息的其他信息 fillFormId&Opt
	 * @param messageData
	 */
	public static void completeMessageData(MessageData messageData) {
		MessageEventData eventData = getMessageEventData();
		if (eventData != null) {			
			
			messageData.setFormId(eventData.getFormId())
			   .setOptKey(eventData.getOptKey())
			   .setOptType(eventData.getOptType())
			   .setOptCaption(eventData.getOptCaption());
			
			try {
				messageData.complete();
			} catch (Throwable e) {
				if (e instanceof RuntimeException) {
					throw (RuntimeException) e;
				}
				throw new RuntimeException(e);
			}
		} else {
			throw new RuntimeException("请联系开发者，修改报错方式:"+"不要使用消息机制，直接抛出错误。");
		}
	}

	public static List<MessageData> getFinalMessageData() throws Throwable {
		List<MessageData> finalMesages = MessageContext.getContextMessage();
		finalMesages = filterSkippedMessage(finalMesages);
		return finalMesages;
	}

	public static boolean isOptSkippedAll(MessageEventData eventData, MessageData messageData) {
		if ((messageData == null) || (messageData.getFormId() == null) || (messageData.getOptType() == null) || (messageData.getOptKey() == null)) {
			return false;
		}
		List<String> skipAllMessageItems = eventData.getSkipAllMessages();
		if (skipAllMessageItems == null) {
			return false;
		}
		// For form "F1", type "Save" and key "K1" the key is "F1SaveK1", compared with each list
		// item ignoring case.
		String formOpt = messageData.getFormId().concat(messageData.getOptType()).concat(messageData.getOptKey());
		for (String item : skipAllMessageItems) {
			if (item.equalsIgnoreCase(formOpt)) {
				return true;
			}
		}
		return false;
	}
}
