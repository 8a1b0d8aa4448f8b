/*
 * Reads cloud_service.xml and installs a matcher on the ServiceDispatcherFactory singleton that
 * turns a service id into a newly built dispatcher. The root's first child lists services, each
 * with a Name and a Handler of the form key@url. The second child maps each protocol Key to a
 * dispatcher Class name. The constructor runs init before registerService, because registerService
 * does nothing while the list is null or empty, and the matcher reads that same list on every
 * lookup.
 */
package com.vellelia.yes.mid.cloud;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.module.IModulePlugin;
import com.vellelia.yes.mid.server.dispatcher.ServiceDispatcherFactory;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.mid.server.dispatcher.IServiceDispatcher;
import com.vellelia.yigo.mid.server.dispatcher.IServiceMatcher;
import com.vellelia.yigo.tools.wildcard.WildcardUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CloudServiceRegister implements IModulePlugin {
	
	private List<ServiceProtocol>	services	= null;
	
	public CloudServiceRegister() {
		this.init();
		this.registerService();
	}
	
	private void init() {
		FileInputStream fis = null;
		try {
			fis = PropertyUtil.readProperties("cloud_service.xml");
			if (fis != null) {
				Document document = DomHelper.createDocument(fis);
				Element root = document.getDocumentElement();
				List<Element> childList = DomHelper.getChildList(root);
				// If getServices throws, for example on a Handler without '@' where args[1] fails,
				// the catch below runs before the assignment, so services stays null and no
				// matcher is installed.
				services = this.getServices(childList.get(0));
				// A missing second child throws after services is already set, so the services are
				// still registered but every class name stays null.
				Map<String, String> protocols = getProtocols(childList.get(1));
				for (ServiceProtocol service : services) {
					String handler = service.getHandler();
					// A handler with no matching protocol Key gets a null class name, which only
					// fails later when createDispatcher loads it.
					String clazz = protocols.get(handler);
					service.setClazz(clazz);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private List<ServiceProtocol> getServices(Element e) throws Throwable {
		List<ServiceProtocol> list = new ArrayList<>();
		List<Element> childList = DomHelper.getChildList(e);
		Iterator<Element> it = childList.iterator();
		Element child = null;
		ServiceProtocol protocol = null;
		while (it.hasNext()) {
			protocol = new ServiceProtocol();
			child = it.next();
			String name = DomHelper.readAttr(child, "Name", "");
			String handler = DomHelper.readAttr(child, "Handler", "");
			protocol.setName(name);
			// The limit of 2 splits at the first '@' only: a Handler of a@b@c gives handler a and
			// url b@c.
			String[] args = handler.split("@", 2);
			protocol.setHandler(args[0]);
			protocol.setUserData("url", args[1]);
			list.add(protocol);
		}
		return list;
	}
	
	private Map<String, String> getProtocols(Element e) throws Throwable {
		Map<String, String> protocols = new HashMap<String, String>();
		List<Element> childList = DomHelper.getChildList(e);
		Iterator<Element> it = childList.iterator();
		Element child = null;
		while (it.hasNext()) {
			child = it.next();
			String key = DomHelper.readAttr(child, "Key", "");
			String clazz = DomHelper.readAttr(child, "Class", "");
			protocols.put(key, clazz);
		}
		return protocols;
	}
	
	public void registerService() {
		if (services == null || services.isEmpty() == true) {
			return;
		}
		ServiceDispatcherFactory.getInstance().setServiceMatcher(new IServiceMatcher() {
			
			@Override
			public IServiceDispatcher find(String serviceId, Map<String, Object> arguments) throws Throwable {
				if (serviceId != null && !serviceId.isEmpty()) {
					LogSvr.getInstance().debug("serviceId is " + serviceId);
					ServiceProtocol matchedService = null;
					// An exact Name match wins anywhere in the list; otherwise the first Name in
					// list order that WildcardUtil.isMatch accepts is used. With Names order.*
					// then order.save, the id order.save still gets the second entry.
					for (ServiceProtocol service : services) {
						String name = service.getName();
						if (name.equals(serviceId)) {
							return createDispatcher(service);
						}
						
						if (matchedService == null) {
							if (WildcardUtil.isMatch(serviceId, name)) {
								matchedService = service;
							}
						}
					}
					if (matchedService != null) {
						return createDispatcher(matchedService);
					}
				}
				return null;
			}
		});
	}
	
	private IServiceDispatcher createDispatcher(ServiceProtocol service) throws Throwable {
		String clazz = service.getClazz();
		@SuppressWarnings("unchecked")
		Class<IServiceDispatcher> cls = (Class<IServiceDispatcher>) Class.forName(clazz);
		// Each lookup builds a new instance through the public no-argument constructor and passes
		// on the url part of the Handler.
		IServiceDispatcher dispatcher = cls.newInstance();
		dispatcher.setUserData("url", service.getUserData("url"));
		return dispatcher;
	}
}
