/*
 * Caches message definitions per message code and locale in one process-wide map. A miss reads the
 * enabled row from the EGS_Message table, takes the display text from the Message dictionary item,
 * and stores the built MessageEntity. removeMessageEntityCache evicts one entry so the next lookup
 * reloads it.
 */
package com.vellelia.yes.erp.message.base.data;

import com.vellelia.yes.erp.message.base.context.MessageContext;
import com.vellelia.yes.erp.message.base.model.MessageEventData;
import com.vellelia.yes.erp.message.base.model.MessageType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息对象缓冲
 * 
 */
public class MessageEntityCache {

	private static ConcurrentHashMap<String, MessageEntity> cache = new ConcurrentHashMap<String, MessageEntity>();

	/**
	 * Takes the context from the thread's MessageEventData, so it works only after
	 * MessageContext.setEventData has run.
	 */
	public static MessageEntity findMessageEntityByCode(String messageCode) throws Throwable {
		MessageEventData messageEventData = MessageContext.getMessageEventData();
		if (messageEventData == null) {
			throw new RuntimeException("不应走到这里，确认该服务是RichDocument的");
		}
		return findMessageEntityByCode(messageCode, messageEventData.getContext());
	}

	public static MessageEntity findMessageEntityByCode(String messageCode, RichDocumentContext context)
			throws Throwable {
		String strLocale = context.getVE().getEnv().getLocale();
		// 缓存键为消息代码加语言
		String cacheKey = messageCode + "_" +strLocale;
		// Keys are upper-cased, so code "m01" with locale "zh-CN" and code "M01" with locale
		// "ZH-CN" share the entry "M01_ZH-CN".
		MessageEntity msgEntity = cache.get(cacheKey.toUpperCase());
		if (msgEntity == null) {
			DataTable data = context.getPrepareResultSet(
					"select OID, MsgLongText, MsgType from EGS_Message where Code=? And Enable=?",
					new Object[] { messageCode, 1 });
			// Only the first matching row is used. No row means the code is unknown or disabled,
			// and an exception naming the code is thrown.
			if (data.size() == 0) {
				throw new RuntimeException("不存在代码为" + messageCode + "的消息。");
			}
			long dicOID = data.getLong(0, "OID");
			// The short content comes from the dictionary item's Name value, looked up by the
			// row's OID, not from a column of this query.
			String strMsg = context.getDicItem("Message", dicOID).getValue("Name").toString();
			String detailText = data.getString(0, "MsgLongText");
			String msgType = data.getString(0, "MsgType");
			
			msgEntity = new MessageEntity(messageCode, strMsg, detailText, MessageType.valueOfString(msgType));
			cache.put(cacheKey.toUpperCase(), msgEntity);
		}

		return msgEntity;
	}
	
	public static void removeMessageEntityCache(String messageCode, RichDocumentContext context) throws Throwable {
		String strLocale = context.getVE().getEnv().getLocale();
		messageCode = messageCode + "_" +strLocale;
		// The key is built and upper-cased exactly as in findMessageEntityByCode; a different
		// format would never match a cached entry.
		MessageEntity msgEntity = cache.get(messageCode.toUpperCase());
		if(msgEntity != null){
			cache.remove(messageCode.toUpperCase());
		}
	}
}
