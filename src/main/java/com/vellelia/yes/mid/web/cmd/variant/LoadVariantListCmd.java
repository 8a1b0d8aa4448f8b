/*
 * Returns the list of saved variants for the prefix given in the variantPrefix argument, passing
 * it straight to YigoGridVariantUtil.LoadVariantList and returning the result unchanged.
 */
package com.vellelia.yes.mid.web.cmd.variant;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.util.YigoGridVariantUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class LoadVariantListCmd extends DefaultServiceCmd {
	public static final String CMD = "LoadVariantList";
	private String variantPrefix;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> map) throws Throwable {
		// dealArguments must run before doCmd, which reads this field.
		variantPrefix = TypeConvertor.toString(map.get("variantPrefix"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return YigoGridVariantUtil.LoadVariantList(context, variantPrefix);
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadVariantListCmd();
	}

	public String getCmd() {
		return "LoadVariantList";
	}
}
