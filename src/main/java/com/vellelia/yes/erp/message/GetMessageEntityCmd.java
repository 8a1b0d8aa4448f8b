/*
 * Serves the GetMessageEntity command. dealArguments keeps the messageCode argument as instance
 * state. doCmd then looks the message up through MessageEntityCache for the caller's locale,
 * rewrites its detail text through a preview formatter, and returns it as JSON.
 */
package com.vellelia.yes.erp.message;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.erp.message.base.context.MessageContext;
import com.vellelia.yes.erp.message.base.data.MessageEntity;
import com.vellelia.yes.erp.message.base.data.MessageEntityCache;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 显示消息明细
 * 
 */
public class GetMessageEntityCmd extends RichDocumentDefaultCmd {
	public static final String CMD = "GetMessageEntity";
	
	private String messageCode; 
	
	@Override
	public void dealArguments(DefaultContext _context, StringHashMap<Object> args) throws Throwable {
		messageCode = (String) args.get("messageCode");
	}

	@Override
	public Object doCmd(DefaultContext _context) throws Throwable {
		RichDocumentContext context = (RichDocumentContext) _context;
		MessageEntity msg = MessageEntityCache.findMessageEntityByCode(messageCode, context);
		// The formatter class is loaded by name and called by reflection, so a missing class or
		// method fails only here, at run time. Its constructor takes the context held in the
		// thread's MessageEventData, which must already be set.
		Class<?> clazz = Class.forName("com.vellelia.erp.basis.message.MessageFormula");
		Object message = clazz
				.getConstructor(new Class[] { RichDocumentContext.class })
				.newInstance(new Object[] { MessageContext.getMessageEventData().getContext() });
		msg.setDetailContent((String) clazz.getMethod("getPreviewText", new Class[] { String.class,String.class })
				.invoke(message, new Object[] { messageCode, msg.getDetailContent() }));
		return msg.toJSON();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetMessageEntityCmd();
	}

}
