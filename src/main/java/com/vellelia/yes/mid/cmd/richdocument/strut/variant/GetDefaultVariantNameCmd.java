/*
 * Service command that reads a "variantPrefix" argument and returns the current variant name that
 * VariantUtil finds for that prefix. doCmd reads the prefix that dealArguments stored, so
 * dealArguments must run first.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.variant;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetDefaultVariantNameCmd extends DefaultServiceCmd {
	
	public static final String CMD = "GetDefaultVariantName";
	/**
	 * Stays null until dealArguments runs, and doCmd passes it on unchecked.
	 */
	private String variantPrefix = null;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> param) throws Throwable {
		variantPrefix = TypeConvertor.toString(param.get("variantPrefix"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return VariantUtil.getCurrentVariantName(context, variantPrefix);
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Returns a fresh command whose prefix is unset, not a copy of this one.
		return new GetDefaultVariantNameCmd();
	}

}
