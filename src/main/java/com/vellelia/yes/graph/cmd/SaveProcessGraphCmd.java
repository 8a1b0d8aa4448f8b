/*
 * Writes one process version's definition and its graph layout, the counterpart of
 * GetProcessGraph. dealArguments parses the graphData text into its "process" and "paras" objects,
 * and doCmd hands each to the IProcessGraphIO for the context, process data first and graph data
 * second.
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

public class SaveProcessGraphCmd extends DefaultServiceCmd{

	private String processKey = "";
	private Integer verID = -1;
	private JSONObject parasData = null, processData = null;
	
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

		processKey = (String)paras.get("processKey");
		// When processVer is absent, verID keeps -1; when it is present it must be a String
		// holding an integer, or the cast or parseInt throws.
		Object vobj = paras.get("processVer");
		if(vobj != null){
			verID = Integer.parseInt((String)vobj);
		}
		String graphData = TypeConvertor.toString(paras.get("graphData"));
		
		// getJSONObject throws JSONException if either key is missing or is not an object, so an
		// incomplete payload fails here, before doCmd saves anything.
		JSONObject grapData = new JSONObject(graphData);
		parasData = grapData.getJSONObject("paras");
		processData = grapData.getJSONObject("process");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
	
		IProcessGraphIO processGraphIO = ProcessGraphIOFactory.getProcessGraphIO(context);
		processGraphIO.saveProcessData(context, processKey, verID, processData);
		processGraphIO.saveGraphData(context, processKey, verID, parasData);
		return true;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveProcessGraphCmd();
	}

	public String getCmd() {
		return "SaveProcessGraph";
	}

}
