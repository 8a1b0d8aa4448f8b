/*
 * Maps a source document sent by the client into a target document and saves it. The source is
 * rebuilt from JSON against the data object of the form named by formKey. WebPureMapProxy then
 * applies the map named by mapKey, using the context's parser and a formula proxy. The result is
 * saved under the target data object key read from that map's metadata, and the command returns
 * null.
 */
package com.vellelia.yes.portal.cmd;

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

public class PureAutoMapCmd extends DefaultServiceCmd {

	/*
	mapKey:映射关系的key
	formKey:源表单的key
	srcDoc:源单据的json字符串
	*/
	
	private String mapKey = "";
	private String formKey = "";
	private String srcDocObj = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.mapKey = (String)arguments.get("mapKey");
		this.formKey = (String)arguments.get("formKey");
		this.srcDocObj = (String)arguments.get("srcDoc");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		
		MidVE ve = context.getVE();
		IMetaFactory factory = ve.getMetaFactory();
		
		//1、先取出客户端传来的单据
		MetaForm metaForm = factory.getMetaForm(formKey);
		// The JSON fills a fresh document created from the source form's data object, so its
		// tables and fields have to match that form.
		JSONObject srcDocJson = new JSONObject(srcDocObj);
		MetaDataObject srcDataObject = metaForm.getDataSource().getDataObject();
		Document srcDoc = DocumentUtil.newDocument(srcDataObject);
		srcDoc.fromJSON(srcDocJson);
		
		//2、根据源单据和mapkey去执行映射过程
		WebPureMapProxy webmap = new WebPureMapProxy(srcDoc,mapKey);
		// The parser and the formula proxy both work on the same request context that is later
		// used for saving.
		Document reDoc = webmap.mapDoc(context,context.getMidParser(),new MidFormulaProxy(context));
		
		//3、将映射后的单据进行保存
		MetaMap metaMap = factory.getDataMap(mapKey);
		// The target data object key comes from the map metadata, not from the client; the second
		// constructor argument is passed as null.
		SaveData sd = new SaveData(metaMap.getTgtDataObjectKey(), null, reDoc);
		sd.save(context);
		
		//4、返回到客户端
		return null;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new PureAutoMapCmd();
	}

	public String getCmd() {
		return "PureAutoMap";
	}

}
