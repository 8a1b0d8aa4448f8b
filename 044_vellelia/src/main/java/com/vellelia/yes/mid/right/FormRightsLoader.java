/*
 * Builds a chain of form-rights handlers on a new event dispatcher and sends one service event
 * through them. fireLoad then reads its result from the shared RightsContext. Handlers are
 * registered in a fixed order: the BPM proxy first, then one handler per extension proxy declared
 * in the form's metadata or, when none is declared, the form-own proxy, and the default proxy
 * last. Every handler wraps a proxy from FormRightsProxyFactory together with the same context, so
 * all of them see the same form key and meta factory.
 */
package com.vellelia.yes.mid.right;

import com.vellelia.yes.mid.base.BaseEventDispatcher;
import com.vellelia.yes.mid.base.EventDispatcher;
import com.vellelia.yes.mid.rights.FormRightsHandler;
import com.vellelia.yes.mid.rights.IFormRightsProxyFactory;
import com.vellelia.yigo.meta.form.MetaRightsProxy;
import com.vellelia.yigo.meta.form.MetaRightsProxyCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.rights.IFormRightsProxy;
import com.vellelia.yigo.mid.rights.RightsObject;

import java.util.Iterator;

/**
 * 表单权限加载器
 * 权限加载器按照如下顺序注册权限加载代理
 * 1.BPM权限代理
 * 2.扩展权限代理(不存在时使用表单自有权限代理)
 * 3.默认表单权限代理
 */
public class FormRightsLoader {
	
	/**
	 * Shared by every handler built here; fireLoad reads its result from it after dispatch.
	 */
	private RightsContext context;
	private EventDispatcher<IServiceEvent> dispatcher = null;
	
	public FormRightsLoader(RightsContext context) {
		this.context = context;
		this.dispatcher = (EventDispatcher<IServiceEvent>) new BaseEventDispatcher();
	} 
	
	/**
	 * Handlers are appended on each call, so a second fireLoad on the same loader registers the
	 * whole chain again on the same dispatcher. The cast throws ClassCastException if the context
	 * holds a result of another type.
	 */
	public RightsObject fireLoad(IServiceEvent event) throws Throwable {
		this.addHandlers();
		this.dispatcher.dispatch(event);
		return (RightsObject)this.context.getResult();
	}
	
	/**
	 * Registration order is dispatch order, so moving these calls changes which proxy sees the
	 * event first.
	 */
	private void addHandlers() throws Throwable {
		//首先加载BPM权限代理
		addBPMHandler();
		//其次加载扩展代理
		if(addExtHandlers() == false) {
			//如果代理扩展不存在，则加载表单自有权限代理
			addFormOwnHandler();
		}
		//最后加载默认表单权限代理
		addFormHandler();
	}
	
	/**
	 * Returns false only when the form has no proxy collection or an empty one. Entries with a
	 * null or empty driver are skipped but still count, so a collection holding only blank drivers
	 * returns true and no form-own handler is added.
	 */
	private boolean addExtHandlers() throws Throwable {
		//加载扩展代理
		MetaRightsProxyCollection metaproxy = MetaUtil.getRightsProxyCollection(context.getVE().getMetaFactory(), context.getFormKey());
		if(metaproxy == null || metaproxy.isEmpty()) {
			return false;
		}
		
		IFormRightsProxyFactory rightsFactory = FormRightsProxyFactory.getInstance();
		Iterator it = metaproxy.iterator();
		while(it.hasNext()) {
			MetaRightsProxy mp = (MetaRightsProxy) it.next();
			String driver = mp.getDriver();
			// One handler per non-blank driver, in collection order, each given its own new proxy.
			if (null != driver && false == driver.isEmpty()) {
				IFormRightsProxy proxy = rightsFactory.newExtProxy(driver);
				FormRightsHandler handler = new FormRightsHandler(proxy, this.context);
				this.dispatcher.addEventHandler(handler);
			}
		}	
		
		return true;
	}
	
	private void addFormOwnHandler() throws Throwable {
		IFormRightsProxy proxy = FormRightsProxyFactory.getInstance().newFormOwnProxy();
		FormRightsHandler handler = new FormRightsHandler(proxy, this.context);
		this.dispatcher.addEventHandler(handler);
	}
	
	private void addBPMHandler() throws Throwable {
		IFormRightsProxy proxy = FormRightsProxyFactory.getInstance().newBPMProxy();
		FormRightsHandler handler = new FormRightsHandler(proxy, this.context);
		this.dispatcher.addEventHandler(handler);
	}
	
	private void addFormHandler() throws Throwable {
		IFormRightsProxy proxy = FormRightsProxyFactory.getInstance().newDefaultProxy();
		FormRightsHandler handler = new FormRightsHandler(proxy, this.context);
		this.dispatcher.addEventHandler(handler);
	}

}
