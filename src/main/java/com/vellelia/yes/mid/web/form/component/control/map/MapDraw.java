/*
 * Keeps the settings of a map control on the server: a type number starting at 1, a URL, and a
 * parameter map filled by setPara. It reports no value and no data binding, ignores client events,
 * and its drawing, info and focus methods do nothing or return null.
 */
package com.vellelia.yes.mid.web.form.component.control.map;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.control.IMap;

import java.util.HashMap;

public class MapDraw extends BaseComponent implements IMap {
	/**
	 * Starts at 1 until setType changes it.
	 */
	private int type = 1;

	private String url = null;

	/**
	 * Created empty in the constructor; setPara replaces an earlier value stored under the same
	 * key.
	 */
	private HashMap<String, String> paras = null;

	public MapDraw(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
		this.paras = new HashMap<String, String>();
	}

	public void setPara(String key, String value) {
		paras.put(key, value);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getURL() {
		return this.url;
	}

	public Object getOldValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	public void requestFocus() {

	}

	public Object getValue() {
		return null;
	}

	public boolean isSupportDataBinding() {
		return false;
	}

	public String getTagName() {
		return "Map";
	}

	public int getComponentType() {
		return 227;
	}

	/**
	 * Returns the map held by this component itself, so changes made by the caller show up here.
	 */
	public HashMap<String, String> getParas() {
		return this.paras;
	}

	/**
	 * Client events of any type are ignored by this component.
	 */
	public void dealWithEvent(int eventType, Form form,
			StringHashMap<Object> paras) throws Throwable {

	}

	public void drawOverlay(String overlay) {
	}

	public void showMapInfo(String mapInfo) {
	}

	public String getMapInfo() {
		return null;
	}

	public void clearMap() {
	}
}
