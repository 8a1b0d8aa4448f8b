/*
 * Runs an extension service named by extSvrName with a list of parameters, after an optional
 * permission check. dealArguments reads the name, rebuilds an optional document from JSON and
 * converts the paras JSON array into a list. doCmd first lets a relation proxy taken from the
 * security filter check the service name and parameters. It then creates the service class by
 * reflection and calls it. The safe flag, which newInstance carries over, decides whether the
 * object is used as IExtService or IUnsafeExtService.
 */
package com.vellelia.yes.mid.cmd.mid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.relation.RelationProxy;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaService;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.path.MetaRelationProxy;
import com.vellelia.yigo.meta.path.MetaSecurityFilter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.service.IExtService;
import com.vellelia.yigo.mid.service.IUnsafeExtService;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvokeExtServiceCmd extends DefaultServiceCmd {

	private String extSvrName;
	private Document document = null;
	private java.util.ArrayList<Object> paras;
	private boolean safe = true;

	public InvokeExtServiceCmd(String extSvrName, boolean safe, Document document, java.util.ArrayList<Object> paras) {
		this.extSvrName = extSvrName;
		this.safe = safe;
		this.document = document;
		this.paras = paras;
	}

	public InvokeExtServiceCmd(boolean safe) {
		this.safe = safe;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paraDict) throws Throwable {
		boolean debug = TypeConvertor.toBoolean(paraDict.get("debug"));
		if (debug) {
			for (String key : (Set<String>) (Set) paraDict.keySet()) {
				System.out.println(key + ">>>>>>>" + paraDict.get(key));
			}
		}

		this.extSvrName = (String) paraDict.get("extSvrName");

		String doc = (String) paraDict.get("document");
		// The document JSON names its data object in object_key. An empty or missing string leaves
		// the document null, and null is then set on the context.
		if (doc != null && !doc.isEmpty()) {
			JSONObject jsonObj = new JSONObject(TypeConvertor.toString(doc));
			MetaDataObject dataObj = context.getVE().getMetaFactory().getDataObject(JSONHelper.readFromJSON(jsonObj, "object_key", ""));
			this.document = new Document(dataObj, -1);
			this.document.fromJSON(jsonObj);
		}

		String param = (String) paraDict.get("paras");
		// Only a JSON array string is converted; any other value leaves paras unset, so both the
		// check and the service get null on a fresh instance.
		if( JSONUtil.isJSONArray(param)) {
			JSONArray ja = new JSONArray(param);
			this.paras = ( ArrayList<Object> )YesJSONUtil.toList(ja);	
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		MetaFactory factory = context.getVE().getMetaFactory();

		MetaSecurityFilter filter = factory.getSecurityFilter(null);
		// The check only runs when a security filter is configured. The proxy class named in the
		// filter is instantiated on every call and receives the service name, the parameter list
		// and the proxy's cache setting.
		if (filter != null) {
			MetaRelationProxy proxy = filter.getRelationproxy();
			RelationProxy relationProxy = (RelationProxy) Class.forName(proxy.getImpl()).newInstance();
			relationProxy.checkService(context, this.extSvrName, this.paras, proxy.isCache());
		}

		// The security filter comes from the context's meta factory, but the service definitions
		// come from the global one.
		MetaEnhance enhance = MetaFactory.getGlobalInstance().getEnhance(null);
		if (enhance == null) {
			return null;
		}

		context.setDocument(document);

		Object result = null;

		MetaService service = enhance.getMetaExtService().get(extSvrName);
		if (service == null) {
			throw new MidCoreException(21, "服务 " + extSvrName + " 未定义!");
		}
		IExtService svr = null;
		IUnsafeExtService unsvr = null;
		Object obj = Class.forName(service.getImpl()).newInstance();
		// The object is cast without an instanceof test, so a class that does not implement the
		// chosen interface throws ClassCastException instead of returning null.
		if (safe) {
			svr = (IExtService) obj;
			result = svr.doCmd(context, paras);
		} else {
			unsvr = (IUnsafeExtService) obj;
			result = unsvr.doCmd(context, paras);
		}

		return result;
	}
	@Override
	public String getCmd() {
		return "";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new InvokeExtServiceCmd(this.safe);
	}

	/**
	 * Returns the service name as the command id; getCmd itself returns an empty string.
	 */
	@Override
	public String getCmdId(DefaultContext context, StringHashMap<Object> paraDict) throws Throwable {
		return (String) paraDict.get("extSvrName");
	}
}
