package com.vellelia.yes.meta.json;

import com.vellelia.yes.meta.json.util.UIJSONHandlerUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * Entry points over the handler maps that JsonHandlerFactory picks by map type (UI or BPM). Objects
 * written with a serialize context are written through the UI map.
 */
public class JSONHandlerUtil {

	/**
	 * Writes one UI meta object; a null object gives null.
	 */
	public static JSONObject build(AbstractMetaObject meta, ISerializeContext context) throws Throwable {
		return UIJSONHandlerUtil.build(meta, context);
	}

	/**
	 * Reads an object of the given class with the handler of the given map type (JSONHandlerMapType).
	 * The handler is the one of the "tagName" the JSON carries, else the one of the class's own tag
	 * name.
	 */
	public static AbstractMetaObject unbuild(Class<?> clazz, JSONObject json, int mapType) throws Throwable {
		if (json == null) {
			return null;
		}
		// optString gives "" when the JSON has no tagName.
		String tagName = json.optString("tagName");
		// The fallback applies only to a concrete class. One throwaway instance is made through
		// its no-arg constructor just to read the tag name. A null or abstract class keeps the
		// empty tag name.
		if (tagName.isEmpty() && clazz != null && !Modifier.isAbstract(clazz.getModifiers())) {
			tagName = ((AbstractMetaObject) clazz.getDeclaredConstructor().newInstance()).getTagName();
		}
		return JsonHandlerFactory.getHandler(mapType, tagName).fromJSON(json);
	}
}
