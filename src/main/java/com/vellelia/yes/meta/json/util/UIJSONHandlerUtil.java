package com.vellelia.yes.meta.json.util;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.ISerializeContext;
import com.vellelia.yes.meta.json.JSONHandlerMapType;
import com.vellelia.yes.meta.json.JSONHandlerUtil;
import com.vellelia.yes.meta.json.UIJSONHandlerMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entry points of the UI metadata JSON layer: finds the handler of a meta object in UIJSONHandlerMap
 * by its tag name and lets it write (with the serialize context) or read the JSON.
 */
public class UIJSONHandlerUtil {

	/**
	 * Writes one object; a null object gives null, so the caller's field is left out.
	 */
	public static JSONObject build(AbstractMetaObject meta, ISerializeContext context) throws Throwable {
		if (meta == null) {
			return null;
		}
		// The handler comes from UIJSONHandlerMap under the object's own tag name.
		AbstractJSONHandler<AbstractMetaObject, ISerializeContext> handler = UIJSONHandlerMap.getHandler(meta.getTagName());
		return handler.toJSON(meta, context);
	}

	/**
	 * Keyed and unkeyed collections give the same output: an array in iteration order. A null
	 * collection gives an empty array.
	 */
	public static JSONArray buildKeyCollection(ISerializeContext context, Iterable<? extends AbstractMetaObject> collection) throws Throwable {
		return buildArray(context, collection);
	}

	public static JSONArray buildNoKeyCollection(ISerializeContext context, Iterable<? extends AbstractMetaObject> collection) throws Throwable {
		return buildArray(context, collection);
	}

	private static JSONArray buildArray(ISerializeContext context, Iterable<? extends AbstractMetaObject> collection) throws Throwable {
		JSONArray array = new JSONArray();
		if (collection == null) {
			return array;
		}
		for (AbstractMetaObject item : collection) {
			array.put(build(item, context));
		}
		return array;
	}

	/**
	 * Reads an object of the given class. The handler is the one of the "tagName" the JSON carries,
	 * else the one of the class's own tag name.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T unbuild(Class<T> clazz, JSONObject json) throws Throwable {
		// This method does no null check of its own. All handling, including a null json, is left
		// to JSONHandlerUtil with the UI map.
		return (T) JSONHandlerUtil.unbuild(clazz, json, JSONHandlerMapType.UI);
	}

	/**
	 * Reads every object of the array, in order; a null array gives an empty list.
	 */
	public static <T> List<T> unbuild(Class<T> clazz, JSONArray array) throws Throwable {
		List<T> list = new ArrayList<T>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws when an entry is not a JSON object.
			list.add(unbuild(clazz, array.getJSONObject(i)));
		}
		return list;
	}
}
