/*
 * Service command "NewProcessGraph" that creates an empty process definition with the given key
 * and caption at version 1 and stores it through SaveProcessToDB. It returns Boolean.TRUE once
 * save returns; a failure surfaces as a thrown exception.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.SaveProcessToDB;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.mid.base.DefaultContext;

public class NewProcessGraphCmd extends DefaultServiceCmd {

	private String processKey = "";
	private String processCaption = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.processKey = TypeConvertor.toString(args.get("processKey"));
		this.processCaption = TypeConvertor.toString(args.get("processCaption"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaProcess process = new MetaProcess();
		process.setKey(this.processKey);
		process.setCaption(this.processCaption);
		// A process created here always starts at version 1.
		process.setVersion(1);

		SaveProcessToDB saveToDb = new SaveProcessToDB();
		saveToDb.setProcess(process);
		// Passes false where SaveProcessGraphCmd passes true; what the flag selects is decided
		// inside SaveProcessToDB.
		saveToDb.save(context, false);
		return Boolean.TRUE;
	}

	@Override
	public String getCmd() {
		return "NewProcessGraph";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new NewProcessGraphCmd();
	}
}
