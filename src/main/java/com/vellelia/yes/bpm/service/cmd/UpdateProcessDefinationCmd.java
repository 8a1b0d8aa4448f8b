package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessLoad;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.dev.Spoon;
import com.vellelia.yigo.bpm.dev.Template;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.factory.IMetaFactory;

public class UpdateProcessDefinationCmd extends BPMServiceCmd{
	
	public static final String TAG = "UpdateProcessDefination";
	
	private String processKey = "";
	private int ver = -1;

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new UpdateProcessDefinationCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		this.processKey = (String) args.get("processKey");
		this.ver = TypeConvertor.toInteger(args.get("ver"));
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		MetaBPM metaBPM = metaFactory.getMetaBPM();
		if (metaBPM == null) {
			return Boolean.valueOf(false);
		}
		ProcessDefinitionProfile processDefinitionProfile = metaBPM.getProfileMap().get(
				this.processKey);
		if (processDefinitionProfile == null) {
			return Boolean.valueOf(false);
		}
		
		Template template = BPMUtil.getTemplate(context.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			MetaProcess defination = template.getDefination(context, this.processKey, this.ver, spoon);
			if (spoon.isMarked()) {
				processDefinitionProfile.setDefination(defination);
				return true;
			}
		}

		MetaProcessLoad load = new MetaProcessLoad(1);

		load.load(metaFactory.loadResource(processDefinitionProfile.getResource()));

		processDefinitionProfile.setDefination((MetaProcess) (Object) load.getRootMetaObject());
		return Boolean.valueOf(true);
	}

	@Override
	public String getCmd() {
		return UpdateProcessDefinationCmd.TAG;
	}

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}
}
