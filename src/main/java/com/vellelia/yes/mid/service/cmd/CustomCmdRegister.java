/*
 * Module plugin that reads custom command definitions from service_cmd.xml when constructed and,
 * if any were read, installs a CustomCmdRegisterMatcher for this register in CustomCmdFactory.
 * Each child of the root becomes a CustomCmdConfig keyed by Name, with Impl as the class name and
 * nested Key/Value elements as init parameters; create builds a live command from one config by
 * reflection.
 */
package com.vellelia.yes.mid.service.cmd;

import com.vellelia.yes.mid.module.IModulePlugin;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.mid.service.ICustomCmd;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CustomCmdRegister implements IModulePlugin{

	/**
	 * Stays null when the file is absent or reading fails before it is assigned; registerFilter
	 * treats null and empty alike.
	 */
	Map<String, CustomCmdConfig> configs = null;
	
	/**
	 * init must run first, because registerFilter reads the configs it fills.
	 */
	public CustomCmdRegister() {
		init();
		registerFilter();
	}
	
	/**
	 * Any error is printed and swallowed, leaving configs null or only partly filled.
	 */
	private void init() {
		InputStream is = null;
		try {
			 is = PropertyUtil.readProperties("service_cmd.xml");
			 if(is != null) {
				 Document xmlDoc = DomHelper.createDocument(is);
				 Element root = xmlDoc.getDocumentElement();
				
				 configs = new HashMap<>();
				 //读取注册filter信息map
				 getCmds(root, configs);
				 
				 is.close();
			 }
				
		} catch (Throwable e) {
			e.printStackTrace();
		}
		finally{
			if(is != null ){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A missing Name or Impl reads as an empty string, and a repeated Name replaces the earlier
	 * config. The returned map holds name to Impl in document order.
	 */
	private Map<String, String> getCmds(Element node, Map<String, CustomCmdConfig> configs) throws Throwable {
		List<Element> eles = DomHelper.getChildList(node);
		Map<String, String> map = new LinkedHashMap<>();
		Iterator<Element> iterator = eles.iterator();
		while (iterator.hasNext()) {
			Element field = iterator.next();
			CustomCmdConfig config = new CustomCmdConfig();
			String name = DomHelper.readAttr(field, "Name", "");
			String impl = DomHelper.readAttr(field, "Impl", "");
			
			Map<String,String> initParas = getParas(field);
			
			config.setName(name);
			config.setImpl(impl);
			config.getInitParas().putAll(initParas);
			configs.put(name, config);
			
			map.put(name, impl);
		}
		return map;
	}
	
	private Map<String, String> getParas(Element node) throws Throwable {
		List<Element> eles = DomHelper.getChildList(node);
		Map<String, String> map = new LinkedHashMap<>();
		Iterator<Element> iterator = eles.iterator();
		while (iterator.hasNext()) {
			Element field = iterator.next();
			// A missing Key or Value reads as empty; for a repeated key the last value is kept.
			String key = DomHelper.readAttr(field, "Key", "");
			String value = DomHelper.readAttr(field, "Value", "");
			
			map.put(key, value);
		}
		return map;
	}

	private void registerFilter() {
		if(configs == null || configs.isEmpty()) {
			return;
		}
		else {
			CustomCmdFactory.getInstance().setMatcher(new CustomCmdRegisterMatcher(this));
		}
	}
	
	/**
	 * The Impl class needs an accessible no-argument constructor. Each call makes a fresh instance
	 * and passes it the config's parameters through init, and errors such as an unknown class
	 * reach the caller.
	 */
	final ICustomCmd create(CustomCmdConfig config) throws Throwable {
		String className = config.getImpl();
		Map<String,String> props = config.getInitParas();
            
		ICustomCmd cmd = (ICustomCmd) Class.forName(className).newInstance();
		cmd.init(props);
		return cmd;
	}
}
