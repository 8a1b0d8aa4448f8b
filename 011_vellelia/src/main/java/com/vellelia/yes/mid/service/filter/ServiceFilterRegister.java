/*
 * Loads service_filter.xml at construction into a map from service-name pattern to a list of
 * filter class names. It registers a RegisteredFilterMatcher with the filter factory only when the
 * map holds entries. The matcher reads the map through the package-visible field and calls create
 * for every class name on each lookup, so each lookup gets new filter instances.
 */
package com.vellelia.yes.mid.service.filter;

import com.vellelia.yes.mid.module.IModulePlugin;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.mid.service.IServiceFilter;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ServiceFilterRegister implements IModulePlugin {

	Map<String, List<String>> filters = null;

	public ServiceFilterRegister() {
		init();
		registerFilter();
	}

	private void init() {
		FileInputStream _fStream = null;
		try {
			// A missing file leaves filters null and skips registration, and a parse error is
			// printed with the same effect.
			if ((_fStream = PropertyUtil.readProperties("service_filter.xml")) != null) {
				Document _document = DomHelper.createDocument(_fStream);
				Element _rootNode = _document.getDocumentElement();
				filters = getServices(_rootNode);
				_fStream.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (_fStream != null) {
				try {
					_fStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Map<String, List<String>> getServices(Element _root) throws Throwable {
		Map<String, List<String>> _map = new LinkedHashMap<String, List<String>>();

		List<Element> _children = DomHelper.getChildList(_root);
		for (Element _child : _children) {
			String _serviceName = DomHelper.readAttr(_child, "Name", "");
			String _filterClass = DomHelper.readAttr(_child, "Impl", "");
			List<String> _fs = null;
			// Repeated Name attributes accumulate rather than overwrite: entries Name a with Impl
			// X, then Name a with Impl Y, give a -> [X, Y] in document order.
			if ((_fs = _map.get(_serviceName)) == null) {
				_fs = new ArrayList<String>();
				_map.put(_serviceName, _fs);
			}
			_fs.add(_filterClass);
		}

		return _map;
	}

	/**
	 * Needs a no-argument constructor and an IServiceFilter implementation, or reflection or the
	 * cast throws.
	 */
	final IServiceFilter create(String _fClassName) throws Throwable {
		Class<?> _class = Class.forName(_fClassName);
		Object _obj = _class.newInstance();
		return (IServiceFilter) _obj;
	}

	private void registerFilter() {
		if (filters == null || filters.isEmpty()) {
			return;
		}
		ServiceFilterFactory.getInstance().setMatcher(new RegisteredFilterMatcher(this));
	}
}
