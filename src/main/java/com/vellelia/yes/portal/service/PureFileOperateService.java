/*
 * Registers the PureFileOperate service with the PureImportExcel and PureSingleImportExcel
 * commands. Lookup goes through a static prototype map filled once at class load by
 * GeneralService.initPrototype; getPrototype matches names exactly and returns null for any other
 * name, since no default command is given.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.portal.cmd.PureImportExcelCmd;
import com.vellelia.yes.portal.cmd.PureSingleImportExcelCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class PureFileOperateService extends GeneralService<DefaultContext>{
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new PureFileOperateService());
	}
	
	@Override
	public String getServiceName() {
		return "PureFileOperate";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new PureFileOperateService();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] {
					//导入excel操作，生成MetaForm的信息
					{ "PureImportExcel", new PureImportExcelCmd() },
					//对单张单据的导入excel操作，不需要生成Form的信息
					{ "PureSingleImportExcel", new PureSingleImportExcelCmd() } 
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}
}
