/*
 * Loads the solution's permission setting into the shared design cache by reading the resource
 * through the resolver and SAX-parsing it. A PermissionSetting element installs a new setting on
 * the cache's solution, and each later Service or Query element adds an entry named from its
 * attribute. Parse failures are shown in a dialog, not thrown.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.permissionsetting.CachePermissionSetting;
import com.vellelia.yes.design.basis.cache.permissionsetting.CacheQuerySetting;
import com.vellelia.yes.design.basis.cache.permissionsetting.CacheService;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.InputStream;

import javafx.application.Platform;

import org.xml.sax.Attributes;

public class DesignPermissionSettingSAXScan extends BaseDesignSAXScan {
	
	public DesignPermissionSettingSAXScan(IMetaResolver resolver, String resource) {
		super(resolver, resource);
	}

	@Override
	public void scan() throws Throwable {
		DomSAXReader reader = new DomSAXReader(null, new IDomSAXReaderListener() {
			
			// Set only by a PermissionSetting element, so Service and Query elements must come
			// after one.
			private CachePermissionSetting cachePermissionSetting = null;
			
			@Override
			public void startElement(Object parent, String resource, String uri, String localName, String qName, Attributes attributes) {
				if ("PermissionSetting".equals(qName)) {
					Cache cache = Cache.getInstance();
					CacheSolution cacheSolution = cache.getSolution();
					
					cachePermissionSetting = new CachePermissionSetting();
					
					// Replaces any setting the solution already held.
					cacheSolution.setPermissionSetting(cachePermissionSetting);
				}
				else if ("Service".equals(qName)) {
					CacheService cacheService = new CacheService();
					// A missing attribute gives an empty name, not null.
					String serviceName = DomHelper.readAttr(attributes, "ServiceName", "");
					cacheService.setServiceName(serviceName);
					
					cachePermissionSetting.addService(cacheService);
				}
				else if ("Query".equals(qName)) {
					CacheQuerySetting cachenQuery = new CacheQuerySetting();
					String name = DomHelper.readAttr(attributes, "Name", "");
					cachenQuery.setName(name);

					cachePermissionSetting.addQuery(cachenQuery);
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				
			}

			@Override
			public boolean stopParse(boolean startElement, String tagName) {
				// The whole document is always read.
				return false;
			}
		});
		
		InputStream in = this.resolver.read(this.resource, 0);
		
		try {
			// With no stream, nothing is parsed and the cache is left unchanged.
			if (in != null) {
				reader.start(in, this.resource);
			}
		} catch (Exception e) {
			// The message, prefixed with the resource, is shown on the JavaFX application thread,
			// where dialogs must be created.
			Platform.runLater(new Runnable() {
				
				@Override
				public void run() {
					DialogUtil.showPromptDialog(DesignPermissionSettingSAXScan.this.resource + e.getMessage());
				}
			});
		}
		finally {
			// Runs after success or failure; an error from close is thrown from scan.
			if (in != null) {
				in.close();
			}
		}
	}
	
}
