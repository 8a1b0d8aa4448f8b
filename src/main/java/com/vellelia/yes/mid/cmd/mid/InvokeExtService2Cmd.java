/*
 * Runs a named extension service for a caller. dealArguments fills the service name, the document
 * and a parameter map parsed from a JSON object. doCmd then checks the license, stores the
 * document in the context and fires the Pre process-flow event. After that it calls the
 * implementation class that the enhance metadata names for that service. The safe flag, fixed at
 * construction, chooses whether that class is called through IExtService2 or IUnsafeExtService2.
 * Counter.count and Counter.passed are static and shared with InvokeExtServiceCmd, so calls from
 * both commands add to one count.
 */
package com.vellelia.yes.mid.cmd.mid;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.util.CmdUtil;
import com.vellelia.yes.mid.service.MidProcessFlowHandler;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.service.IExtService2;
import com.vellelia.yigo.mid.service.IUnsafeExtService2;
import com.vellelia.yigo.struct.document.Document;

import java.util.Map;

import org.json.JSONObject;

public class InvokeExtService2Cmd extends DefaultServiceCmd{
	
	private String extSvrName;
	private Document document = null;
	private Map<String, Object> paras;
	
	/**
	 * Set only by a constructor; newInstance passes it on, so copies keep the same safe or unsafe
	 * mode.
	 */
	private boolean safe = true;
	
    public InvokeExtService2Cmd(final String _serviceclz, final boolean _safe, final Document _document, final Map<String, Object> _paras ) {
    	this.extSvrName = _serviceclz;
		this.safe = _safe;
    	this.document = _document;
    	this.paras = _paras;
    }
    
    public InvokeExtService2Cmd(final boolean _safe) {
		this.safe = _safe;
	}
	
	// 为了方便web端调用，传为json
	@Override
	public void dealArguments( final DefaultContext _context, final StringHashMap<Object> _params ) throws Throwable {
		
		// When debug is true, every request parameter is printed to standard output, one key per
		// line.
		boolean isDebug =TypeConvertor.toBoolean(_params.get("debug")) ;
		if(isDebug){
	        for(String key : _params.keySet()){
	            System.out.println(key+">>>>>>>"+_params.get(key));
	        }
		}
	   	
		this.extSvrName = TypeConvertor.toString(_params.get("extSvrName"));
		String documentStr = TypeConvertor.toString(_params.get("document"));
		this.document = CmdUtil.resolveDocument( _context, documentStr );
		
		// paras is replaced only when the value parses as a JSON object; otherwise it keeps its
		// current value, which is null on a copy made by newInstance.
		String str2 = TypeConvertor.toString(_params.get("paras"));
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
	//用来判断客户的authen是否通过
		LicenseChecker delegate = new LicenseChecker(this);
		delegate.keyConfig = new KeyConfig();
		// 未认证且已通过过校验时，每 10000 次调用才重新校验一次
		if (!((MidVE) _context.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				delegate.checkLicense(_context);
			}
		} else {
			delegate.checkLicense(_context);
		}
		// The count grows only after the check, so the next call tests the incremented value.
		Counter.count += 1L;
       
		MetaEnhance metaEnhance = _context.getVE().getMetaFactory().getEnhance(null);
		// Without enhance metadata there is no service table, so the command returns null before
		// the document is set or the Pre event fires.
		if (metaEnhance == null)
			return null;
		
		// 设置当前 context 的 document
		_context.setDocument(this.document);
		
		// 内置处理前事件
		new MidProcessFlowHandler("InvokeExtService2Cmd", "Pre").doDefaultProcessWithArgs(_context, 
				new Object[] {extSvrName, safe, document, paras});
		
		MetaService service = (MetaService) metaEnhance.getMetaExtService().get(extSvrName);
		if (service == null)
			throw new MidCoreException(21, "服务 " + this.extSvrName + " 未定义!");
		
		String serviceimpl = service.getImpl();
		Object extSvr = ReflectHelper.newInstance(_context.getVE(), serviceimpl);
		Object result = null;
		
		// If the created object does not implement the interface that matches safe, neither branch
		// runs and the command returns null.
		if(this.safe){
			if(extSvr instanceof IExtService2){
				result = ((IExtService2) extSvr).doCmd(_context, paras);
			}
		}else{
			if(extSvr instanceof IUnsafeExtService2 ){
				result = ((IUnsafeExtService2) extSvr).doCmd(_context, paras);
			}
		}
		return result;
	}

	public String getCmd() {
		return "";
	}

	/**
	 * Returns a fresh command that holds only the safe flag; dealArguments fills in the name,
	 * document and paras later.
	 */
	public IServiceCmd<DefaultContext> newInstance() {
		return new InvokeExtService2Cmd(this.safe);
	}

	@Override
	public String getCmdId(DefaultContext _context, StringHashMap<Object> _params) throws Throwable {
		return (String)_params.get("extSvrName");
	}
}
