/*
 * Resolves a named extension service for a UI call. dealArguments builds the document straight
 * from its JSON form and reads a parameter map from a JSON object. doCmd sets that document on the
 * context, looks up the service and creates its implementation by reflection. No license or
 * relation check runs here, and doCmd returns null on every path that does not throw.
 */
package com.vellelia.yes.mid.cmd.mid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.struct.document.Document;

import java.util.Map;

import org.json.JSONObject;

public class InvokeUIExtServiceCmd extends DefaultServiceCmd{
	
	private String extSvrName;
	private Document document = null;
	private Map<String, Object> paras;
	
	private boolean safe = true;
	
    public InvokeUIExtServiceCmd(final String _serviceclz, final boolean _safe, final Document _document, final Map<String, Object> _paras ) {
    	this.extSvrName = _serviceclz;
		this.safe = _safe;
    	this.document = _document;
    	this.paras = _paras;
    }
    
    public InvokeUIExtServiceCmd(final boolean _safe) {
		this.safe = _safe;
	}
	
	// 为了方便web端调用，传为json
	@Override
	public void dealArguments( final DefaultContext _context, final StringHashMap<Object> _params ) throws Throwable {
		
		boolean isDebug =TypeConvertor.toBoolean(_params.get("debug")) ;
		if(isDebug){
	        for(String key : _params.keySet()){
	            System.out.println(key+">>>>>>>"+_params.get(key));
	        }
		}
	   	
		// These parameters are cast straight to String, so a non-string value throws
		// ClassCastException rather than being converted as in the other invoke commands.
		this.extSvrName = (String)(_params.get("extSvrName"));
		String documentStr = (String) _params.get("document");
		
		// A null or empty document string leaves document unchanged, null on a fresh copy, and
		// that value is then set on the context.
		if(documentStr!=null && !documentStr.isEmpty()){
			JSONObject json = new JSONObject(TypeConvertor.toString(documentStr));
			// The data object is picked by the object_key field of the same JSON; the document
			// starts with id -1 and fromJSON then fills it.
			MetaDataObject metaobj = _context.getVE().getMetaFactory().getDataObject(JSONHelper.readFromJSON(json, "object_key", ""));
			document = new Document(metaobj,-1L);
			document.fromJSON(json);
		}
		
		String str2 = (String) _params.get("paras");
		if (JSONUtil.isJSONObject(str2)) {
			JSONObject obj = new JSONObject(str2);
			this.paras = YesJSONUtil.toMap(obj);
		}
	}

	/**
	 * 外部服务： 函数代理的方法
	 */
	@Override
	public Object doCmd( final DefaultContext _context ) throws Throwable {
		
		MetaEnhance metaEnhance = _context.getVE().getMetaFactory().getEnhance(null);
		if (metaEnhance == null)
			return null;
		
		// 设置当前 context 的 document
		_context.setDocument(this.document);
		
		MetaService service = metaEnhance.getMetaExtService().get(extSvrName);
		// A missing service is reported with the UNIMPLEMENTED_SERVICE code, where the other
		// invoke commands pass the literal 21.
		if (service == null)
			throw new MidCoreException(MidCoreException.UNIMPLEMENTED_SERVICE, "服务 " + this.extSvrName + " 未定义!");
		
		
		String serviceimpl = service.getImpl();
		ReflectHelper.newInstance(_context.getVE(), serviceimpl);
		return null;
	}

	public String getCmd() {
		return "";
	}

	public IServiceCmd<DefaultContext> newInstance() {
		// The copy always has safe set to true, whatever this instance holds.
		return new InvokeUIExtServiceCmd(true);
	}

}
