/*
 * Runs the operation-level authority check for the context's document and returns true whenever it
 * finishes normally. A missing document or an active admin-rights check skips the work; otherwise
 * AuthorityCheckUtil.checkOperation decides. Since true is returned on every path, a refusal can
 * only reach the caller as an exception.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.authority;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichServiceFilterImpl;
import com.vellelia.yigo.mid.base.DefaultContext;

public class CheckDataAuthorityCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "CheckDataAuthority";
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argumentsMap) throws Throwable {
		super.dealArguments(context, argumentsMap);
	}
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		
		// 无单据也不报错
		if (context.getDocument() == null) {
			return true;
		}
		// The admin-rights flag comes from a static call on RichServiceFilterImpl, not from the
		// context, so it needs no document.
		if (RichServiceFilterImpl.isCheckAdminRights()) {
			return true;
		}
		AuthorityCheckUtil.checkOperation(context);
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new CheckDataAuthorityCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}
}
