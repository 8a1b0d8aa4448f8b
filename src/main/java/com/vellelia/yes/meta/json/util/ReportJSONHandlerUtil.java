package com.vellelia.yes.meta.json.util;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.ISerializeContext;
import com.vellelia.yes.meta.json.ReportJSONHandlerMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entry points of the report JSON layer: finds the handler of a report element in
 * ReportJSONHandlerMap by its tag name and lets it write or read the JSON.
 */
public class ReportJSONHandlerUtil {

	/**
	 * Writes one element with its "tagName", by which unbuild(JSONObject) finds its handler again;
	 * a null element gives null, so the caller's field is left out.
	 */
	public static JSONObject build(AbstractMetaObject meta, ISerializeContext context) throws Throwable {
		if (meta == null) {
			return null;
		}
		AbstractJSONHandler<AbstractMetaObject, ISerializeContext> handler = ReportJSONHandlerMap.getHandler(meta.getTagName());
		JSONObject json = handler.toJSON(meta, context);
		// A "tagName" the handler wrote is kept. One is added only when missing, so every element
		// written here can be read back by unbuild(JSONObject).
		if (!json.has("tagName")) {
			json.put("tagName", meta.getTagName());
		}
		return json;
	}

	/**
	 * Both collection kinds give the same output: an array in iteration order. A null collection
	 * gives an empty array.
	 */
	public static JSONArray buildNoKeyCollection(ISerializeContext context, Iterable<? extends AbstractMetaObject> collection) throws Throwable {
		return buildArray(context, collection);
	}

	public static JSONArray buildKeyWithKeyCollection(ISerializeContext context, Iterable<? extends AbstractMetaObject> collection) throws Throwable {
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
	 * Reads an element whose handler is named by its "tagName" field.
	 */
	public static AbstractMetaObject unbuild(JSONObject json) throws Throwable {
		if (json == null) {
			return null;
		}
		// There is no class to fall back on here. JSON without "tagName" is looked up under the
		// empty tag name.
		return ReportJSONHandlerMap.getHandler(json.optString("tagName")).fromJSON(json);
	}

	/**
	 * Reads an element of the given class. The handler is the one of the "tagName" the JSON
	 * carries, else the one of the class's own tag name.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T unbuild(Class<T> clazz, JSONObject json) throws Throwable {
		if (json == null) {
			return null;
		}
		return (T) ReportJSONHandlerMap.getHandler(tagName(clazz, json)).fromJSON(json);
	}

	/**
	 * Reads every element of the array, in order; a null array gives an empty list.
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

	/**
	 * The JSON's "tagName" wins. When it is empty, a throwaway instance is made through the
	 * no-argument constructor to ask for its tag name. A null or abstract class keeps the empty
	 * name.
	 */
	private static String tagName(Class<?> clazz, JSONObject json) throws Throwable {
		String tagName = json.optString("tagName");
		if (tagName.isEmpty() && clazz != null && !Modifier.isAbstract(clazz.getModifiers())) {
			tagName = ((AbstractMetaObject) clazz.getDeclaredConstructor().newInstance()).getTagName();
		}
		return tagName;
	}
}
