/*
 * Reads service_cmd.xml at construction, turning each child of the root element into a Name to
 * Impl class-name entry, and registers a matcher with the command factory only when at least one
 * entry was read. The matcher later calls create to instantiate the mapped class reflectively.
 */
package com.vellelia.yes.mid.service.cmd;

import com.vellelia.yes.mid.module.IModulePlugin;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.mid.service.ICustomCmd;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CustomCmdRegister implements IModulePlugin {
	Map<String, String> cmds = null;

	public CustomCmdRegister() {
		init();
		registerFilter();
	}

	private void init() {
		FileInputStream _fStream = null;
		try {
			// A missing file leaves cmds null and skips registration, and a parse error is printed
			// with the same effect.
			if ((_fStream = PropertyUtil.readProperties("service_cmd.xml")) != null) {
				Document _document = DomHelper.createDocument(_fStream);
				Element _rootNode = _document.getDocumentElement();
				cmds = getCmds(_rootNode);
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

	private Map<String, String> getCmds(Element _root) throws Throwable {
		Map<String, String> _map = new LinkedHashMap<String, String>();

		List<Element> _children = DomHelper.getChildList(_root);
		for (Element _child : _children) {
			// Missing attributes default to empty strings; a repeated Name overwrites the earlier
			// Impl but keeps its first position in the LinkedHashMap.
			String _cmdName = DomHelper.readAttr(_child, "Name", "");
			String _class = DomHelper.readAttr(_child, "Impl", "");
			_map.put(_cmdName, _class);
		}

		return _map;
	}

	private void registerFilter() {
		if (cmds == null || cmds.isEmpty()) {
			return;
		}
		CustomCmdFactory.getInstance().setMatcher(new CustomCmdRegisterMatcher(this));
	}

	/**
	 * Needs a no-argument constructor and an ICustomCmd implementation, or reflection or the cast
	 * throws.
	 */
	final ICustomCmd create(String _fClassName) throws Throwable {
		Class<?> _class = Class.forName(_fClassName);
		Object _obj = _class.newInstance();
		return (ICustomCmd) _obj;
	}
}
