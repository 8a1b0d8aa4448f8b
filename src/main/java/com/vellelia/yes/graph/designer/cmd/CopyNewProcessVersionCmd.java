/*
 * Copies a stored process definition, found by processKey and verID, into a new version of the
 * same process. Unlike CopyNewProcessGraph, it leaves key and caption as loaded and calls
 * saveNewVersion instead of setting a version and calling save.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.SaveProcessToDB;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

public class CopyNewProcessVersionCmd extends DefaultServiceCmd {

	
	private String processKey = "";
	private int verID = -1;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		//参数赋值
		this.processKey =TypeConvertor.toString(paras.get("processKey"));
		// The version is read from the request key "verID", the same key the delete and deploy
		// commands use.
		this.verID = TypeConvertor.toInteger(paras.get("verID"));
		 
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		//1.得到旧流程
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaProcess process = metaFactory.getProcessDefinationBy(processKey, verID);
		SaveProcessToDB saveToDb = new SaveProcessToDB();
		saveToDb.setProcess(process);
		saveToDb.saveNewVersion(context);

		return true;
	}

	@Override
	public String getCmd() {
		return "CopyNewProcessVersion";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new CopyNewProcessVersionCmd();
	}

}
