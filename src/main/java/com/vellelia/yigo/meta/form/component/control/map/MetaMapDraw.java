/*
 * Metadata for a map control, tagged Map, holding an int type, a URL string and two optional
 * children: parameters and a map event collection. While loading, createChildMetaObject builds the
 * child for a Paras or MapEventCollection tag, stores it in the matching field and returns it to
 * be filled. Any other tag goes to MetaComponent. getChildMetaObjects lists the base children
 * followed by these two, and clone deep-copies both.
 */
package com.vellelia.yigo.meta.form.component.control.map;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaParas;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.LinkedList;

public class MetaMapDraw extends MetaComponent {
	public static final String TAG_NAME = "Map";
	private int type = 0;
	private String uRL = "";
	/**
	 * Null until a Paras tag is read or setParas is called; clone keeps a null child as null.
	 */
	private MetaParas paras = null;
	private MetaMapEventCollection eventCollection = null;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getURL() {
		return uRL;
	}

	public void setURL(String uRL) {
		this.uRL = uRL;
	}

	public MetaParas getParas() {
		return paras;
	}

	public void setParas(MetaParas paras) {
		this.paras = paras;
	}

	public MetaMapEventCollection getEventCollection() {
		return eventCollection;
	}

	public void setEventCollection(MetaMapEventCollection eventCollection) {
		this.eventCollection = eventCollection;
	}

	@Override
	public int getControlType() {
		return ControlType.MAP;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		addAll2(list, paras, eventCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A second Paras tag replaces the earlier object with a new empty one rather than adding
		// to it.
		if ("Paras".equals(tagName)) {
			paras = new MetaParas();
			return paras;
		}
		if ("MapEventCollection".equals(tagName)) {
			eventCollection = new MetaMapEventCollection();
			return eventCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMapDraw newObject = (MetaMapDraw) super.clone();
		newObject.setType(type);
		newObject.setURL(uRL);
		// Each child is cloned rather than shared, so changing the copy's parameters or events
		// leaves this object unchanged.
		newObject.setParas(paras == null ? null : (MetaParas) paras.clone());
		newObject.setEventCollection(eventCollection == null ? null : (MetaMapEventCollection) eventCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMapDraw();
	}
}
