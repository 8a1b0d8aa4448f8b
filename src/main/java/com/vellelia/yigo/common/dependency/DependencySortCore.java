package com.vellelia.yigo.common.dependency;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Orders handlers so that one for a more specific type comes before one for a type it extends:
 * a handler declared for Document is tried before one for Object. The type of a handler is the
 * first type argument of the generic interface it implements; handlers of unrelated types keep
 * their order.
 */
public class DependencySortCore {

	public static <T> List<T> sort(List<T> items) {
		List<T> result = new ArrayList<T>();
		for (T item : items) {
			Class<?> type = handledType(item);
			int index = result.size();
			for (int i = 0; i < result.size(); i++) {
				Class<?> other = handledType(result.get(i));
				// Inserts before the first earlier handler whose type is a supertype of this one:
				// an Object handler followed by a Document handler gives [Document, Object].
				if (other != type && other.isAssignableFrom(type)) {
					index = i;
					break;
				}
			}
			result.add(index, item);
		}
		return result;
	}

	/**
	 * Walks up the superclasses, so a handler that inherits the generic interface still counts;
	 * with none found the type is Object, and such handlers end after every handler of another
	 * type.
	 */
	private static Class<?> handledType(Object item) {
		for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
			for (Type t : c.getGenericInterfaces()) {
				if (t instanceof ParameterizedType) {
					Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
					if (arg instanceof Class) {
						return (Class<?>) arg;
					}
					if (arg instanceof ParameterizedType) {
						return (Class<?>) ((ParameterizedType) arg).getRawType();
					}
				}
			}
		}
		return Object.class;
	}
}
