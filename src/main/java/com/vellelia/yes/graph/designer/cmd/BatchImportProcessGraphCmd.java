/*
 * Reads an uploaded UTF-8 file holding a JSON array of process definitions and stores each one as
 * a new version. dealArguments keeps only the first entry of fileDatas. doCmd parses the text,
 * turns every array element into a MetaProcess and saves it through its own SaveProcessToDB.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.MetaProcessJsonUnserializer;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.bpm.SaveProcessToDB;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchImportProcessGraphCmd extends DefaultServiceCmd {

	private FileData fileData = null;
	
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		List<?> data = (List<?>)paras.get("fileDatas");
		// Any further uploaded files are ignored; with none, fileData stays null, and doCmd reads
		// it without a check.
		fileData = data != null && data.size()>0 ? (FileData)data.get(0): null;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		
		//解析文件内容
		String content =new String(fileData.getData(), "utf-8");
		//a) 先构造一个JSONArray对象
		JSONArray  jsonModels= new  JSONArray(content);
		// Entries are handled one at a time in array order, so when one entry fails, the earlier
		// ones have already gone through saveNewVersion.
		for(int i=0;i<jsonModels.length();i++){
			JSONObject jsonModel = jsonModels.getJSONObject(i);
			// b) 对上面的对象进行反序列化
			MetaProcess process = new MetaProcessJsonUnserializer().unserialize(jsonModel);
			SaveProcessToDB saveToDb = new SaveProcessToDB();
			saveToDb.setProcess(process);
			// c) 保存为新版本
			saveToDb.saveNewVersion(context);
		}
		
		return true;
	}

	@Override
	public String getCmd() {
		return "BatchImportProcessGraph";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		 return new BatchImportProcessGraphCmd();
	}

}
