/*
 * Installs mid-tier implementations into static singletons held by view-layer factory classes,
 * then fills the view, mid and document function maps with function providers. The single init
 * method runs in a fixed order: session view containers, then service proxy and helper factories,
 * then built-in function providers, then providers named in the global enhance metadata, and last
 * the combo box proxy factory. The instance keeps no state of its own. Everything it changes is
 * process-wide static state, so its effects are seen by any code that later reads those singletons
 * or maps.
 */
package com.vellelia.yes.mid.init;

import com.vellelia.yes.bpm.BPMFunctionProvider;
import com.vellelia.yes.bpm.BPMMidFunction.BPMMidFunctionProvider;
import com.vellelia.yes.bpm.extend.BPMExtendFunctionProvider;
import com.vellelia.yes.bpm.extend.serviceproxy.BPMExtendServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.datamap.function.DocumentFunctionProvider;
import com.vellelia.yes.datamap.serviceproxy.DataMapServiceProxyFactory;
import com.vellelia.yes.mid.dict.MidDictItemCacheFactory;
import com.vellelia.yes.mid.function.MidFunctionProvider;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yes.mid.web.form.component.control.dialog.MidDialogFactory;
import com.vellelia.yes.mid.web.form.component.control.handler.MidDictHandlerFactory;
import com.vellelia.yes.mid.web.form.task.MidFormTaskWorkerFactory;
import com.vellelia.yes.mid.web.proxy.MidBPMExtendProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidBPMServiceProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidComboBoxServiceProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidDEEServiceProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidDataMapProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidDictTreeServiceProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidMigrationServiceProxyFatctory;
import com.vellelia.yes.mid.web.proxy.MidServiceProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidSetRightsProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidTaskProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidUIDictServiceProxyFactory;
import com.vellelia.yes.mid.web.ui.WebFormBuilderFactory;
import com.vellelia.yes.mid.web.viewcache.SessionViewInfoContainer;
import com.vellelia.yes.struct.document.DocumentFunctionMap;
import com.vellelia.yes.tools.dic.item.DictItemCacheFactory;
import com.vellelia.yes.tools.dic.proxy.DictServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.view.function.DataProcessFunctionProvider;
import com.vellelia.yes.view.function.ViewFunctionProvider;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yes.view.parser.ViewFunctionImplMap;
import com.vellelia.yes.view.task.FormTaskWorkerFactory;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtMidFunction;
import com.vellelia.yigo.meta.enhance.MetaExtUIFunction;
import com.vellelia.yigo.meta.enhance.MetaMidFunction;
import com.vellelia.yigo.meta.enhance.MetaUIFunction;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.parser.IFunctionProvider;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.component.dialog.DialogFactory;
import com.vellelia.yigo.view.proxy.ComboBoxServiceProxyFactory;
import com.vellelia.yigo.view.proxy.DEEServiceProxyFactory;
import com.vellelia.yigo.view.proxy.MigrationServiceProxyFactory;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;
import com.vellelia.yigo.view.proxy.SetRightsProxyFactory;
import com.vellelia.yigo.view.proxy.TaskProxyFactory;

/**
 * Puts the mid-tier versions in place of the view-layer factory singletons and registers the
 * function providers.
 */
public class ViewSystemInit {

	/**
	 * Declared to throw Throwable because the reflective provider loading below throws checked
	 * exceptions. Any failure propagates to the caller with no cleanup, so singletons set before
	 * the failure stay set.
	 */
	public void init() throws java.lang.Throwable {
		// Every setInstance call swaps out a process-wide singleton, so running init twice
		// replaces the earlier instances.
		SessionViewInfoContainerHolder.setInstance(new SessionViewInfoContainer());
		// The mobile container class has the same simple name as the imported desktop one, so it
		// must be written fully qualified. The two containers are held in separate slots of the
		// same holder.
		SessionViewInfoContainerHolder.setMobileInstance(new com.vellelia.yes.mid.mobile.web.viewcache.SessionViewInfoContainer());
		
		// The general service proxy factory is replaced before the more specific proxy factories
		// below.
		ServiceProxyFactory.setInstance(new MidServiceProxyFactory());

		// The task worker factory and the three dictionary factories that follow are each given a
		// mid-tier implementation.
		FormTaskWorkerFactory.setInstance(new MidFormTaskWorkerFactory());
		DictTreeServiceProxyFactory.setInstance(new MidDictTreeServiceProxyFactory());
		// The dictionary service proxy slot receives MidUIDictServiceProxyFactory, which is a
		// different class from the tree proxy factory set just above.
		DictServiceProxyFactory.setInstance(new MidUIDictServiceProxyFactory());
		DictHandlerFactory.setInstance(new MidDictHandlerFactory());

		// The view model's dialog factory gets its mid-tier version.
		DialogFactory.setInstance(new MidDialogFactory());

		MigrationServiceProxyFactory.setInstance(new MidMigrationServiceProxyFatctory());
		// The dictionary item cache factory is replaced alongside the migration proxy.
		DictItemCacheFactory.setInstance(new MidDictItemCacheFactory());
		
		// BPM service proxies are set here, and the extended BPM proxies are set a few lines
		// below.
		BPMServiceProxyFactory.setInstance(new MidBPMServiceProxyFactory());
		// Form building in the view model goes through WebFormBuilderFactory from here on.
		FormBuilderFactory.setInstance(new WebFormBuilderFactory());
		
		DataMapServiceProxyFactory.setInstance(new MidDataMapProxyFactory());
		BPMExtendServiceProxyFactory.setInstance(new MidBPMExtendProxyFactory());
		
		// The DEE, task and set-rights proxy factories are the last singletons replaced before
		// providers are registered.
		DEEServiceProxyFactory.setInstance(new MidDEEServiceProxyFactory());
		TaskProxyFactory.setInstance(new MidTaskProxyFactory());
		SetRightsProxyFactory.setInstance(new MidSetRightsProxyFactory());
		
		// Built-in providers are registered before the extended ones from metadata, so the
		// extended ones are added later in the same maps.
		ViewFunctionImplMap.getViewInstance().regFunctionProvider(new ViewFunctionProvider());
		// Each of these four providers is added to the same view map, in this order.
		ViewFunctionImplMap.getViewInstance().regFunctionProvider(new BPMFunctionProvider());
		ViewFunctionImplMap.getViewInstance().regFunctionProvider(new BPMExtendFunctionProvider());
		ViewFunctionImplMap.getViewInstance().regFunctionProvider(new DataProcessFunctionProvider());
		// Mid-tier providers are registered through MidFunctionImplMap rather than the view map
		// used above.
		MidFunctionImplMap.getMidInstance().regFunctionProvider(new MidFunctionProvider());
		MidFunctionImplMap.getMidInstance().regFunctionProvider(new BPMMidFunctionProvider());
		// Document functions go to the data-table instance of DocumentFunctionMap. The enhance
		// metadata adds nothing to this map.
		DocumentFunctionMap.getDataTableInstance().regFunctionProvider(new DocumentFunctionProvider());
		
		// The enhance metadata is optional; with no enhance, or with no UI or mid function lists,
		// only the built-in providers are used.
		MetaEnhance enhance = MetaFactory.getGlobalInstance().getEnhance(null);
		// getEnhance is called with a null argument, and its result is checked because it may be
		// null.
		if(enhance != null){
			MetaExtUIFunction metaExtUIFunction = enhance.getMetaExtUIFunction();
			if(metaExtUIFunction != null){
				// An empty list skips the loop. With size 2, the entries at index 0 and then index
				// 1 are registered, after DataProcessFunctionProvider.
				for(int i = 0; i < metaExtUIFunction.size(); i++){
					MetaUIFunction metaUIFunction = enhance.getMetaExtUIFunction().get(i);
					// Each provider class is loaded by name and built with its no-arg constructor;
					// a missing class or a failed cast throws and stops the remaining steps, the
					// combo box factory included.
					IFunctionProvider provider = (IFunctionProvider)Class.forName(metaUIFunction.getProvider()).newInstance();
					// Extended UI providers land in the same view map as the built-in ones.
					ViewFunctionImplMap.getViewInstance().regFunctionProvider(provider);
				}
			}
			// The mid list is checked separately from the UI list, so either list may be present
			// without the other.
			MetaExtMidFunction metaExtMidFunction = enhance.getMetaExtMidFunction();
			if(metaExtMidFunction != null){
				for(int i = 0; i < metaExtMidFunction.size(); i++){
					MetaMidFunction metaMidFunction = enhance.getMetaExtMidFunction().get(i);
					// Mid providers are loaded by the same reflective rule as the UI providers.
					IFunctionProvider provider = (IFunctionProvider)Class.forName(metaMidFunction.getProvider()).newInstance();
					// Each loaded instance is appended to the mid map after
					// BPMMidFunctionProvider.
					MidFunctionImplMap.getMidInstance().regFunctionProvider(provider);
				}
			}
		}
		// The combo box proxy factory is set last, so a failure while loading extended providers
		// leaves it unset.
		ComboBoxServiceProxyFactory.setInstance(new MidComboBoxServiceProxyFactory());
	}
}
