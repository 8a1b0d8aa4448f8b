/*
 * Describes a parameter passed when a data source is called, as a key and a value expression. Both
 * strings start empty. It supports cloning and a JSON round trip under the keys "paraKey" and
 * "paraValue", and it has no child meta objects.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 调用数据源传参表达式
 */
public class MetaSourcePara extends AbstractMetaObject {

	public static final String TAG_NAME = "SourcePara";

	private String paraKey = "";
	private String paraValue = "";

	public void setParaKey(String paraKey) {
		this.paraKey = paraKey;
	}
	public String getParaKey() {
		return paraKey;
	}

	public void setParaValue(String paraValue) {
		this.paraValue = paraValue;
	}
	public String getParaValue() {
		return paraValue;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object node, String tagName,
			Object createTag, int version) throws MetaException {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> objList) {
	}
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public AbstractMetaObject clone() {
		// newInstance gives the copy the same runtime type, and then both strings are copied onto
		// it.
		MetaSourcePara meta = (MetaSourcePara) this.newInstance();
		meta.setParaKey(this.paraKey);
		meta.setParaValue(this.paraValue);
		return meta;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSourcePara();
	}

	@Override
	public JSONObject toJSON() throws SerializationException {
		// The key names here must match those read in fromJSON.
		JSONObject node = new JSONObject();
		node.put("paraKey", paraKey);
		node.put("paraValue", paraValue);
		return node;
	}

	@Override
	public void fromJSON(JSONObject node) throws SerializationException {
		// optString returns "" when a key is missing, so absent keys restore the empty defaults
		// rather than null.
		this.paraKey = node.optString("paraKey");
		this.paraValue = node.optString("paraValue");
	}
}
