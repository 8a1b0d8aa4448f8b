/*
 * Creates a new process from an existing one. It fetches the definition for oldProcessKey and
 * oldProcessVerID from the meta factory, gives it processKey and processCaption, resets its
 * version to 1 and saves it. All four values come from dealArguments, which must run before doCmd.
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

public class CopyNewProcessGraphCmd extends DefaultServiceCmd {

	
	
	private String processKey = "";
	private String processCaption = "";
	private String oldProcessKey = "";
	private int oldProcessVerID = -1;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		//参数赋值
		this.processKey =TypeConvertor.toString(paras.get("processKey"));
		this.processCaption =TypeConvertor.toString(paras.get("processCaption"));
		this.oldProcessKey =TypeConvertor.toString(paras.get("oldProcessKey"));
		this.oldProcessVerID = TypeConvertor.toInteger(paras.get("oldProcessVerID"));
		 
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		//1.得到旧流程
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaProcess process = metaFactory.getProcessDefinationBy(oldProcessKey, oldProcessVerID);
		
		// Key, caption and version are changed before the save so that the copy is stored under
		// the new key as version 1; for example, order_flow version 3 copied as order_flow2 is
		// saved as order_flow2 version 1.
		process.setKey(this.processKey);
		process.setCaption(this.processCaption);
		process.setVersion(1);
		
		SaveProcessToDB saveToDb = new SaveProcessToDB();
		saveToDb.setProcess(process);
		saveToDb.save(context, false);
		return true;
	}

	@Override
	public String getCmd() {
		return "CopyNewProcessGraph";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new CopyNewProcessGraphCmd();
	}

}
