/*
 * Service command that reads the variant prefix, variant name and initial variant data as strings
 * and returns what VariantUtil.getUserVariant builds from them. doCmd uses only the fields that
 * dealArguments sets, so the arguments must be dealt first.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.variant;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 
 * 获取表格、查询方案的内容，返回一个JSONObject。
 * 以initVariantData为基准，系统中有对应列数据的，用其覆盖标题、可见性和宽度。
 * 
 *
 */
public class GetVariantContentCmd extends DefaultServiceCmd {
	
	public static final String CMD = "GetVariantContent";
	private String variantPrefix = null;
	private String variantName = null;
	private String initVariantData = null;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> param) throws Throwable {
		variantPrefix = TypeConvertor.toString(param.get("variantPrefix"));
		variantName = TypeConvertor.toString(param.get("variantName"));
		// Each raw parameter goes through TypeConvertor.toString, and a missing key is passed on
		// as whatever that gives for null.
		initVariantData = TypeConvertor.toString(param.get("initVariantData"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return VariantUtil.getUserVariant(context, variantPrefix, variantName, initVariantData);
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// The new command has all three fields unset and shares no arguments with this one.
		return new GetVariantContentCmd();
	}

}
