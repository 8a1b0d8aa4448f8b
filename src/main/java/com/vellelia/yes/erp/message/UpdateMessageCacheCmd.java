/*
 * Serves the UpdateMessageCache command, which evicts one message from MessageEntityCache so that
 * the next lookup reloads it from the database; dealArguments must run first to store the code.
 */
package com.vellelia.yes.erp.message;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.erp.message.base.data.MessageEntityCache;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

public class UpdateMessageCacheCmd extends RichDocumentDefaultCmd{

	public static final String CMD = "UpdateMessageCache";
	
	private String messageCode; 

	@Override
	public void dealArguments(DefaultContext _context, StringHashMap<Object> args) throws Throwable {
		messageCode = (String) args.get("messageCode");
	}

	@Override
	public Object doCmd(DefaultContext _context) throws Throwable {
		RichDocumentContext context = (RichDocumentContext) _context;
		// Only the entry for the context's current locale is removed; cached copies for other
		// locales stay until they are evicted separately.
		MessageEntityCache.removeMessageEntityCache(messageCode, context);
		return null;
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new UpdateMessageCacheCmd();
	}

}
