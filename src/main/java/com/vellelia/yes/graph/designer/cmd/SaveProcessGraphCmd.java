/*
 * Service command "SaveProcessGraph" that stores a process graph sent from the designer.
 * dealArguments parses the "graphData" string as JSON and keeps its "process" object. doCmd turns
 * that object into a MetaProcess with MetaProcessJsonUnserializer, saves it through
 * SaveProcessToDB, and returns Boolean.TRUE.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.MetaProcessJsonUnserializer;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.SaveProcessToDB;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

public class SaveProcessGraphCmd extends DefaultServiceCmd {

	private String processKey = "";
	private Integer verID = -1;
	/**
	 * Set only by dealArguments; doCmd depends on it having run first.
	 */
	private JSONObject processData = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.processKey = TypeConvertor.toString(args.get("processKey"));
		this.verID = TypeConvertor.toInteger(args.get("processVer"));

		String graphData = TypeConvertor.toString(args.get("graphData"));
		// Parsing happens here, so malformed graph data or a missing "process" member fails with a
		// JSONException before doCmd runs.
		JSONObject jsonObj = new JSONObject(graphData);
		processData = jsonObj.getJSONObject("process");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaProcessJsonUnserializer processJsonUnserializer =  new MetaProcessJsonUnserializer();
		MetaProcess process = processJsonUnserializer.unserialize(this.processData);

		SaveProcessToDB saveToDb = new SaveProcessToDB();
		saveToDb.setProcess(process);
		// Passes true here, while NewProcessGraphCmd passes false; the flag's meaning is decided
		// inside SaveProcessToDB.
		saveToDb.save(context, true);
		return Boolean.TRUE;
	}

	@Override
	public String getCmd() {
		return "SaveProcessGraph";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveProcessGraphCmd();
	}
}
