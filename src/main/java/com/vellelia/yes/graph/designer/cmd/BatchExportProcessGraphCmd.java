/*
 * Builds a downloadable text file that holds several process definitions. dealArguments parses
 * processListStr into a JSON array of entries, and doCmd loads each entry through a new
 * LoadDBProcess and collects the results into one JSON array in input order. It returns that
 * array's UTF-8 bytes as FileData.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.bpm.LoadDBProcess;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchExportProcessGraphCmd extends DefaultServiceCmd {

	private JSONArray  processListData=null;
	private String fileName = null;
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		fileName = TypeConvertor.toString(paras.get("fileName"));
		String processListStr = TypeConvertor.toString(paras.get("processListStr"));
	    processListData = new  JSONArray(processListStr);
		
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		JSONArray result =new  JSONArray();
		for(int i=0;i<processListData.length();i++){
			// Each element must be a JSON object with a string "processKey" and an integer "ver";
			// otherwise the cast or the org.json getter throws and no file is produced.
			JSONObject modelData = (JSONObject)processListData.get(i);
			String processKey = modelData.getString("processKey");
			int verID = modelData.getInt("ver");
			result.put(new LoadDBProcess().load(context, processKey, verID));
		}
		//转换为utf-8字节数组
		FileData fileData = new FileData();
		// The whole array is encoded as one UTF-8 string, and the name gets a fixed .txt suffix,
		// so "procs" downloads as "procs.txt".
		byte[] data = result.toString().getBytes("utf-8");
		//设置文件名
		fileData.setFileName(fileName+".txt");
		
		//设置数据
		fileData.setData(data);
		//直接返回FileData对象
		return fileData;
	}

	@Override
	public String getCmd() {
		return "BatchExportProcessGraph";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new BatchExportProcessGraphCmd();
	}

}
