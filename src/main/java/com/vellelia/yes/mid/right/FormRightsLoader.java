/*
 * Registers form-rights handlers for one RightsContext, dispatches a service event to them, then
 * returns the RightsObject found in that context. Every handler wraps a proxy from the shared
 * FormRightsProxyFactory instance, so setInstance must have been called before fireLoad.
 */
package com.vellelia.yes.mid.right;

import com.vellelia.yes.mid.base.BaseEventDispatcher;
import com.vellelia.yes.mid.base.EventDispatcher;
import com.vellelia.yes.mid.rights.FormRightsHandler;
import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.rights.IFormRightsProxy;
import com.vellelia.yigo.mid.rights.RightsObject;

import java.util.List;

public class FormRightsLoader {
	private RightsContext context;
	private EventDispatcher<IServiceEvent> dispatcher = null;

	public FormRightsLoader(RightsContext context) {
		this.context = context;
		// The raw cast lets a BaseEventDispatcher be stored as an EventDispatcher of
		// IServiceEvent.
		this.dispatcher = (EventDispatcher) new BaseEventDispatcher();
	}

	/**
	 * Handlers are registered on each call before dispatching, and each is built with this
	 * loader's context, which is where the result is read afterwards.
	 */
	public RightsObject fireLoad(IServiceEvent event) throws Throwable {
		this.addHandlers();
		this.dispatcher.dispatch(event);
		return (RightsObject) this.context.getResult();
	}

	// Extension proxies, if any, replace the built-in BPM, form-own and default handlers
	private void addHandlers() throws Throwable {
		if (!this.addExtHandlers()) {
			this.addBPMHandler();
			this.addFormOwnHandler();
			this.addFormHandler();
		}
	}

	private boolean addExtHandlers() throws Throwable {
		// Extension proxies are looked up by the context's VE and form key.
		List<IFormRightsProxy> proxies = FormRightsProxyFactory.getInstance().newExtProxy(this.context.getVE(), this.context.getFormKey()); 
		FormRightsHandler handler;
		for(IFormRightsProxy proxy : proxies){
			handler = new FormRightsHandler(proxy, this.context);
			this.dispatcher.addEventHandler(handler);
		}
		// True means at least one extension handler was added, which makes addHandlers skip the
		// three built-in ones.
		if (!proxies.isEmpty()){
			return true;
		}
		return false;
	}

	private void addFormOwnHandler() throws Throwable {
		IFormRightsProxy dftProxy = FormRightsProxyFactory.getInstance().newFormOwnProxy();
		FormRightsHandler handler = new FormRightsHandler(dftProxy, this.context);
		this.dispatcher.addEventHandler(handler);
	}

	private void addBPMHandler() throws Throwable {
		IFormRightsProxy dftProxy = FormRightsProxyFactory.getInstance().newBPMProxy(this.context.getVE());
		FormRightsHandler handler = new FormRightsHandler(dftProxy, this.context);
		this.dispatcher.addEventHandler(handler);
	}

	private void addFormHandler() throws Throwable {
		IFormRightsProxy dftProxy = FormRightsProxyFactory.getInstance().newDefaultProxy(this.context.getVE());
		FormRightsHandler handler = new FormRightsHandler(dftProxy, this.context);
		this.dispatcher.addEventHandler(handler);
	}
}
