/*
 * Turns a source document sent as JSON into a saved target document by way of a data map.
 * dealArguments stores the map key, the form key and the JSON text, and doCmd reads all three, so
 * dealArguments must run first. doCmd builds an empty document from the form's data object and
 * fills it from the JSON. It then maps that document with WebPureMapProxy and saves the result
 * under the map's target data object key.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.datamap.MidFormulaProxy;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import org.json.JSONObject;

/**
 * 对MetaMap 做自动映射工作
 */
public class AutoMapCmd extends DefaultServiceCmd {
	
	private String mapKey = "";
	private String formKey = "";
	private String srcDocObj = "";

	@Override
	public void dealArguments(DefaultContext context,
			StringHashMap<Object> tempMap) throws Throwable {
		this.mapKey = (String) tempMap.get("mapKey");
		this.formKey = (String) tempMap.get("formKey");
		this.srcDocObj = (String) tempMap.get("srcDoc");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MidVE ve = context.getVE();
		IMetaFactory factory = ve.getMetaFactory();
		MetaForm metaForm = factory.getMetaForm(formKey);
		//组织原始Document
		JSONObject srcDocJson = new JSONObject(this.srcDocObj);
		
		MetaDataObject srcDataObject = metaForm.getDataSource().getDataObject();
		
		// The document is created from the form's data object before fromJSON, so the JSON is read
		// into that form's table layout.
		Document srcDoc = DocumentUtil.newDocument(srcDataObject);
		srcDoc.fromJSON(srcDocJson);
		
		//调用映射获得目标document
		WebPureMapProxy webmap = new WebPureMapProxy(srcDoc, mapKey);
		Document reDoc = webmap.mapDoc(context,context.getMidParser(),new MidFormulaProxy(context));
		
		//调用saveData 保存document
		MetaMap metaMap = factory.getDataMap(mapKey);
		// The data object key for saving comes from the map metadata, not from formKey, and the
		// second argument is passed as null.
		SaveData sd = new SaveData(metaMap.getTgtDataObjectKey(), null, reDoc);
		sd.save(context);
		return  null ;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new AutoMapCmd();
	}

	public String getCmd() {
		return "PureAutoMap";
	}

}
