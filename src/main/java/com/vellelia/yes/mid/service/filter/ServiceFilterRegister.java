/*
 * Reads service-to-filter mappings from service_filter.xml on construction and, if any were read,
 * hands a RegisteredFilterMatcher wrapping this register to the ServiceFilterFactory singleton.
 * The constructor runs init before registerFilter, so the map is filled before registration checks
 * it.
 */
package com.vellelia.yes.mid.service.filter;

import com.vellelia.yes.mid.module.IModulePlugin;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.mid.service.IServiceFilter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ServiceFilterRegister implements IModulePlugin {

	/**
	 * Stays null when the file is absent or parsing fails; keys keep file order.
	 */
	Map<String, List<String>> filters = null;

	public ServiceFilterRegister() {
		this.init();
		this.registerFilter();
	}

	private void init() {
		InputStream input = null;
		try {
			input = PropertyUtil.readProperties("service_filter.xml");
			if (input != null) {
				Document doc = DomHelper.createDocument(input);
				Element element = doc.getDocumentElement();
				this.filters = this.getServices(element);
				input.close();
			}
		} catch (Throwable e) {
			// Failures are only printed, leaving filters null so registration is skipped.
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Map<String, List<String>> getServices(final Element root) throws Throwable {
		Map<String, List<String>> results = new LinkedHashMap<String, List<String>>();
		// Repeated names append, so Name="s" Impl="x" then Name="s" Impl="y" yields s -> [x, y];
		// missing attributes become "".
		for (Element element : DomHelper.getChildList(root)) {
			String service = DomHelper.readAttr(element, "Name", "");
			String filter = DomHelper.readAttr(element, "Impl", "");
			List<String> list = null;
			list = results.get(service);
			if (list == null) {
				list = new ArrayList<String>();
				results.put(service, list);
			}
			list.add(filter);
		}
		return results;
	}

	/**
	 * Loads the class by name and calls its no-argument constructor; any failure propagates.
	 */
	final IServiceFilter create(final String className) throws Throwable {
		Class<?> filterClazz = Class.forName(className);
		return (IServiceFilter) filterClazz.newInstance();
	}

	private void registerFilter() {
		if (this.filters == null || this.filters.isEmpty()) {
			return;
		}

		ServiceFilterFactory.getInstance().setMatcher(new RegisteredFilterMatcher(this));
	}
}
