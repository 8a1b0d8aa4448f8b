package com.vellelia.yes.mid.service.cmd;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One command of service_cmd.xml: its name (or wildcard), the implementing class and the Key/Value
 * parameters its init receives.
 */
public class CustomCmdConfig {

	private String name = "";
	private String impl = "";
	/**
	 * LinkedHashMap keeps the parameters in configuration order; the getter returns this map
	 * itself, so callers fill it in place.
	 */
	private final Map<String, String> initParas = new LinkedHashMap<String, String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImpl() {
		return impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	public Map<String, String> getInitParas() {
		return initParas;
	}
}
