/*
 * Deploys one stored process version. It looks up the definition for processKey and verID in the
 * meta factory and passes it to DeployDBProcess. Both values are set by dealArguments, so that
 * call must come first, and doCmd returns true when deploy finishes without throwing.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.DeployDBProcess;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DeployProcessGraphCmd extends DefaultServiceCmd {

	
	private String processKey = "";
	private Integer verID = -1;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		//参数赋值
		this.processKey =TypeConvertor.toString(paras.get("processKey"));
		this.verID = TypeConvertor.toInteger(paras.get("verID"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		
		System.out.println("processKey:"+processKey+";verID:"+verID+"------------------------------------------------------------");
		//1.得到旧流程
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		// The definition comes from the meta factory, not from the request, so only what is
		// already stored for this key and version gets deployed.
		MetaProcess process = metaFactory.getProcessDefinationBy(processKey, verID);
		DeployDBProcess dep = new DeployDBProcess();
		dep.setProcess(process);
		dep.deploy(context);
		return true;
	}

	@Override
	public String getCmd() {
		return "DeployProcessGraph";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DeployProcessGraphCmd();
	}

}
