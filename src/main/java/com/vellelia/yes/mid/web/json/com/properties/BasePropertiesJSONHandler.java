/*
 * Base for property handlers whose serialization also receives a component key. toJSON creates an
 * empty JSONObject, has the subclass's toJSONImpl fill it and returns it. fromJSON takes a blank
 * object from newInstance and has fromJSONImpl populate it. Each subclass supplies those three
 * abstract methods.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public abstract class BasePropertiesJSONHandler<P extends AbstractMetaObject> extends com.vellelia.yes.meta.json.com.properties.BasePropertiesJSONHandler<P> {

	public final JSONObject toJSON(VE resolver, MetaForm metaForm, AbstractMetaObject component, IJSONSerializeHook hook, String key) throws Throwable {
		// 创建当前组件的JSON对象
		JSONObject jsonComp = new JSONObject();
		
		// 序列化
		toJSONImpl(resolver, metaForm, jsonComp, (P) component, hook, key);
		return jsonComp;
	}
	
	/**
	 * key names the component for the hook; the check list box handler uses it for caption lookups
	 * and dependency records.
	 */
	public abstract void toJSONImpl(VE resolver, MetaForm metaForm, JSONObject obj, P component, IJSONSerializeHook hook, String key) throws Throwable;
	
	public AbstractMetaObject fromJSON(JSONObject obj) throws Throwable {
		// 动态创建组件对象
		P component = newInstance();
		
		// 反序列化
		fromJSONImpl(component, obj);
		return component;
	}
	
	public abstract P newInstance();
	
	public abstract void fromJSONImpl(P component, JSONObject obj) throws Throwable;

}
