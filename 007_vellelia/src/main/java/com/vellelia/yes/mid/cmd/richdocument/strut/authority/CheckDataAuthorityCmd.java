/*
 * Runs the data-authority check for the current document before an operation goes on. doCmd
 * returns true at once when the context has no document. Otherwise it asks
 * AuthorityCheckUtil.checkOperation and turns any non-blank message it returns into a
 * RuntimeException.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.authority;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

public class CheckDataAuthorityCmd extends RichDocumentDefaultCmd {
	
	public static final String CMD = "CheckDataAuthorityCmd";
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		super.dealArguments(context, args);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		if (context.getDocument() == null) {
			return true;
		}
		
		String s = AuthorityCheckUtil.checkOperation(context);
		// A null or blank result means the check passed. Any other text becomes the exception
		// message, so a failed check never returns false but always throws.
		if (!StringUtil.isBlankOrNull(s)) {
			throw new RuntimeException(s);
		}
		
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new CheckDataAuthorityCmd();
	}

	@Override
	public String getCmd() {
		return CheckDataAuthorityCmd.CMD;
	}
	
}
