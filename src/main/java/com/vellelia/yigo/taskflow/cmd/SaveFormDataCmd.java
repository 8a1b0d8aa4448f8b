/*
 * Custom command that builds a document from JSON, runs the configured task flow on it, and
 * returns the resulting document with dictionary captions attached. init must run first to set the
 * flow key. doCmd then calls dealArguments, which stores formKey on the instance and places the
 * form key and document on the context. It reuses that formKey afterwards to look up captions.
 */
package com.vellelia.yigo.taskflow.cmd;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.ICustomCmd;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.taskflow.executor.proxy.ExecutorProxyFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SaveFormDataCmd implements ICustomCmd{
	
	private String formKey = null;
	private String taskFlowKey = null;

	public void init(Map<String, String> paraMap) throws Throwable {
		this.taskFlowKey = paraMap.get("TaskFlowKey");
	} 
	
	private void dealArguments(DefaultContext context,Map<String, Object> argumentMap) throws Throwable{
		this.formKey = (String) argumentMap.get("formKey");
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
		MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
		
		//Parse the document json and construct the document
		String json = (String) argumentMap.get("document");
		JSONObject docObj = new JSONObject(json);
		// A missing "oid" defaults to -1 and is passed to the Document constructor before the JSON
		// fills its data.
		long oid = JSONHelper.readFromJSON(docObj, "oid", -1);
        Document doc = new Document(metaDataObject,oid);
        doc.fromJSON(docObj);
        context.setFormKey(formKey);
        context.setDocument(doc);
	}

	public Object doCmd(IServiceContext serviceContext, Map<String, Object> argumentMap) throws Throwable {
		DefaultContext context = (DefaultContext) serviceContext;
		this.dealArguments(context, argumentMap);
		//执行taskflow
		ExecutorProxyFactory exeProxyFac = ExecutorProxyFactory.getInstance();
		// Runs the flow named by TaskFlowKey against the context prepared above. The result must
		// be a Document, or this cast fails.
		Document doc = (Document) exeProxyFac.create().exec(context, taskFlowKey);
		
		//json 中加入 DictCaptions
		try {
			MetaForm metaForm = serviceContext.getVE().getMetaFactory().getMetaForm(formKey);
			List<Item> items = serviceContext.getVE().getDictCache().preLoadDictCache(metaForm,doc);
			Map<String, String> dictCaptions = new HashMap<String, String>();
			for(Item item : items){
				// Each caption is keyed by the item's toString form.
				dictCaptions.put(item.toString(), item.getCaption());
			}
			doc.putExpandData("DictCaptions", dictCaptions);
		} catch (Throwable e) {}
		return doc;
	}
}
