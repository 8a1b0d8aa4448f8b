/*
 * Saves a grid variant from the request arguments through YigoGridVariantUtil.SaveVariant and
 * returns null. dealArguments copies seven arguments into fields, and doCmd passes them on.
 */
package com.vellelia.yes.mid.web.cmd.variant;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.util.YigoGridVariantUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class SaveVariantCmd extends DefaultServiceCmd {
	public static final String CMD = "SaveVariant";
	private String formKey;
	private String variantPrefix;
	private String variantCode;
	/**
	 * Each dealArguments call replaces these initial values, since it assigns all seven fields.
	 */
	private String content = "";
	private String description = "";
	private int isGlobal = 0;
	private int isDefault = 0;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> map) throws Throwable {
		formKey = TypeConvertor.toString(map.get("formKey"));
		variantPrefix = TypeConvertor.toString(map.get("variantPrefix"));
		variantCode = TypeConvertor.toString(map.get("variantCode"));
		// The variant content arrives under the argument name "variant", not "content".
		content = TypeConvertor.toString(map.get("variant"));
		description = TypeConvertor.toString(map.get("description"));
		// isGlobal and isDefault are passed on as ints, and the shown code does not limit their
		// values.
		isGlobal = TypeConvertor.toInteger(map.get("isGlobal"));
		isDefault = TypeConvertor.toInteger(map.get("isDefault"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The call takes description before content and puts variantPrefix after them, an order
		// that differs from the field order.
		YigoGridVariantUtil.SaveVariant(context, formKey, variantCode, description, content, variantPrefix, isGlobal,
				isDefault);
		return null;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveVariantCmd();
	}

	public String getCmd() {
		return "SaveVariant";
	}
}
