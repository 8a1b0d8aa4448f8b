/*
 * Reads four boolean switches from the argument map in dealArguments, then in doCmd hands them to
 * CalcUtil, together with the inherited documentRecord and metaFormKey fields, and returns the
 * result of calcAll. The two steps share state through the instance fields, so dealArguments has
 * to run before doCmd. If it does not, all four flags keep their field default of true.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess.CalcUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BatchCalcAllUIProcessCmd extends RichDocumentDefaultCmd {
	
	private static final Logger logger = LoggerFactory.getLogger(BatchCalcAllUIProcessCmd.class);
	
	public static final String CMD = "BatchCalcAllUIProcess";
	
	private boolean calcEnable = true;

	private boolean calcVisible = true;

	private boolean calcCheckRule = true;

	private boolean calcOperation = true;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argMap) throws Throwable {
		super.dealArguments(context, argMap);
		
		// Every flag is overwritten whatever the map holds, so a missing key yields whatever
		// TypeConvertor.toBoolean returns for null, not the field default.
		calcEnable = TypeConvertor.toBoolean(argMap.get("calcEnable"));
		calcVisible = TypeConvertor.toBoolean(argMap.get("calcVisible"));
		calcCheckRule = TypeConvertor.toBoolean(argMap.get("calcCheckRule"));
		calcOperation = TypeConvertor.toBoolean(argMap.get("calcOperation"));
		
		//记录传递过来的DictOID参数的值
		logger.info(">>>BatchCalcAllUIProcessCmd中para的值"+ context.getPara("DictOID"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return new CalcUtil(context, this.documentRecord, this.metaFormKey, calcEnable, calcVisible, calcCheckRule, calcOperation).calcAll();
	}
	
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// A fresh object is returned instead of this, so flags read for one call are not shared
		// with another.
		return new BatchCalcAllUIProcessCmd();
	}
	
	@Override
	public String getCmd() {
		return CMD;
	}
}
