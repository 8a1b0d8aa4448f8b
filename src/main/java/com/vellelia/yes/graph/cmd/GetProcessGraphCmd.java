/*
 * Loads one process version's definition data and its graph layout data and returns them together
 * as one JSON object. dealArguments fills processKey and verID from the request, and doCmd then
 * reads both parts through the IProcessGraphIO chosen for the context, so dealArguments has to run
 * before doCmd.
 */
package com.vellelia.yes.graph.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.graph.io.ProcessGraphIOFactory;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.graph.io.IProcessGraphIO;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

public class GetProcessGraphCmd extends DefaultServiceCmd{

	private String processKey = "";
	private Integer verID = -1;
	
	public void setProcessKey(String processKey){
		this.processKey = processKey;
	}
	
	public String getProcessKey(){
		return this.processKey;
	}
	

	public void setVerID(int verID){
		this.verID = verID;
	}
	
	public int getVerID(){
		return this.verID;
	}
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		// The request sends the version under "processVer", not "verID", and it is converted to an
		// integer here.
		processKey =(String) paras.get("processKey");
		verID = TypeConvertor.toInteger(paras.get("processVer"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
	
		JSONObject graphData = new JSONObject();
		IProcessGraphIO processGraphIO = ProcessGraphIOFactory.getProcessGraphIO(context);
		// The keys "process" and "paras" are the same ones SaveProcessGraphCmd parses, so the text
		// of this result can be sent back to it as graphData.
		graphData.put("process", processGraphIO.getProcessData(context, processKey, verID));
		graphData.put("paras", processGraphIO.getGraphData(context, processKey, verID));
		System.out.println(graphData);
		return graphData;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new GetProcessGraphCmd();
	}

	public String getCmd() {
		return "GetProcessGraph";
	}

}
