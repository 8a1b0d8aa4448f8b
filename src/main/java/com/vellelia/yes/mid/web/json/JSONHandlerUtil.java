package com.vellelia.yes.mid.web.json;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entry points of the JSON layer: finds the handler of a meta object in UIJSONHandlerMap by its tag
 * name and lets it write or read the JSON. Collections are written as arrays of their items, in order.
 */
public class JSONHandlerUtil {

	/**
	 * Writes one meta object; a null object gives null, so the caller's field is left out.
	 */
	public static JSONObject build(VE ve, IJSONSerializeHook hook, MetaForm metaForm, AbstractMetaObject meta) throws Throwable {
		if (meta == null) {
			return null;
		}
		// The handler is chosen by the object's tag name, not its Java class, so classes that
		// share a tag share a handler.
		AbstractJSONHandler<AbstractMetaObject> handler = UIJSONHandlerMap.getHandler(meta.getTagName());
		return handler.toJSON(ve, metaForm, meta, hook);
	}

	/**
	 * The four collection builders produce the same output, an array of the items in iteration
	 * order. The key wording in their names changes nothing here.
	 */
	public static JSONArray buildKeyCollection(VE ve, IJSONSerializeHook hook, MetaForm metaForm, Iterable<? extends AbstractMetaObject> collection) throws Throwable {
		return buildArray(ve, hook, metaForm, collection);
	}

	public static JSONArray buildNoKeyCollection(VE ve, IJSONSerializeHook hook, MetaForm metaForm, Iterable<? extends AbstractMetaObject> collection) throws Throwable {
		return buildArray(ve, hook, metaForm, collection);
	}

	public static JSONArray buildKeyWithKeyCollection(VE ve, IJSONSerializeHook hook, MetaForm metaForm, Iterable<? extends AbstractMetaObject> collection) throws Throwable {
		return buildArray(ve, hook, metaForm, collection);
	}

	public static JSONArray buildNoKeyWithKeyCollection(VE ve, IJSONSerializeHook hook, MetaForm metaForm, Iterable<? extends AbstractMetaObject> collection) throws Throwable {
		return buildArray(ve, hook, metaForm, collection);
	}

	private static JSONArray buildArray(VE ve, IJSONSerializeHook hook, MetaForm metaForm, Iterable<? extends AbstractMetaObject> collection) throws Throwable {
		JSONArray array = new JSONArray();
		// A null collection gives an empty array rather than null, so the caller's field is still
		// written.
		if (collection == null) {
			return array;
		}
		for (AbstractMetaObject item : collection) {
			// A null item goes through build, which returns null for it, so the array keeps one
			// slot per item.
			array.put(build(ve, hook, metaForm, item));
		}
		return array;
	}

	/**
	 * Reads an object whose handler is named by its "tagName" field.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends AbstractMetaObject> T unbuild(JSONObject json) throws Throwable {
		if (json == null) {
			return null;
		}
		// optString gives an empty string when "tagName" is absent, and that name is looked up
		// unchanged.
		AbstractJSONHandler<AbstractMetaObject> handler = UIJSONHandlerMap.getHandler(json.optString("tagName"));
		return (T) handler.fromJSON(json);
	}

	/**
	 * Reads an object of the given class. The handler is the one of the "tagName" the JSON carries,
	 * else the one of the class's own tag name; an abstract class needs the "tagName" field.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends AbstractMetaObject> T unbuild(Class<T> clazz, JSONObject json) throws Throwable {
		if (json == null) {
			return null;
		}
		String tagName = json.optString("tagName");
		// Only a concrete class is instantiated, through its no-argument constructor, to learn its
		// tag name. An abstract class keeps the empty name.
		if (tagName.isEmpty() && !Modifier.isAbstract(clazz.getModifiers())) {
			tagName = clazz.getDeclaredConstructor().newInstance().getTagName();
		}
		AbstractJSONHandler<AbstractMetaObject> handler = UIJSONHandlerMap.getHandler(tagName);
		return (T) handler.fromJSON(json);
	}

	/**
	 * Reads every object of the array, in order; a null array gives an empty list.
	 */
	public static <T extends AbstractMetaObject> List<T> unbuild(Class<T> clazz, JSONArray array) throws Throwable {
		List<T> list = new ArrayList<T>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws when an element is not an object, so one such entry stops the
			// whole list.
			list.add(unbuild(clazz, array.getJSONObject(i)));
		}
		return list;
	}
}
