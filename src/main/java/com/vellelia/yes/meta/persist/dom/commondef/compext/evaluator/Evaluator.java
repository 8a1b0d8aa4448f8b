package com.vellelia.yes.meta.persist.dom.commondef.compext.evaluator;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * One test of a component-extension match rule (QueryParser): by tag, by attribute, or a
 * combination. root is the container the element is looked at in (a grid or list view for its
 * cells and columns), null for a component of the form itself.
 */
public abstract class Evaluator {

	public abstract boolean matches(KeyPairMetaObject root, KeyPairMetaObject element);

	/**
	 * Relative cost of the test.
	 */
	protected int cost() {
		return 5;
	}

	/**
	 * Drops what the evaluator remembered from earlier matches.
	 */
	protected void reset() {
	}

	/**
	 * The value of the element's attribute: its getter (get/is + name, case ignored), else the
	 * getter of its properties object; null when neither has one.
	 */
	static Object attributeValue(Object element, String name) {
		if (element == null) {
			return null;
		}
		Method getter = findGetter(element.getClass(), name);
		try {
			if (getter != null) {
				return getter.invoke(element);
			}
			Method properties = findGetter(element.getClass(), "Properties");
			Object props = properties == null ? null : properties.invoke(element);
			if (props != null) {
				getter = findGetter(props.getClass(), name);
				if (getter != null) {
					return getter.invoke(props);
				}
			}
		} catch (ReflectiveOperationException e) {
			return null;
		}
		return null;
	}

	static boolean hasAttribute(Object element, String name) {
		if (element == null) {
			return false;
		}
		if (findGetter(element.getClass(), name) != null) {
			return true;
		}
		Method properties = findGetter(element.getClass(), "Properties");
		if (properties == null) {
			return false;
		}
		try {
			Object props = properties.invoke(element);
			return props != null && findGetter(props.getClass(), name) != null;
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	private static Method findGetter(Class<?> cls, String name) {
		for (Method m : cls.getMethods()) {
			if (m.getParameterCount() != 0) {
				continue;
			}
			String n = m.getName();
			if (n.equalsIgnoreCase("get" + name) || n.equalsIgnoreCase("is" + name)) {
				return m;
			}
		}
		return null;
	}

	/**
	 * The element's tag, case ignored ("GridCell", "NumberEditor", ...).
	 */
	public static final class Tag extends Evaluator {
		private final String tagName;

		public Tag(String tagName) {
			this.tagName = tagName;
		}

		@Override
		public boolean matches(KeyPairMetaObject root, KeyPairMetaObject element) {
			return element != null && tagName.equalsIgnoreCase(element.getTagName());
		}

		@Override
		protected int cost() {
			return 1;
		}

		@Override
		public String toString() {
			return tagName;
		}
	}

	/**
	 * [name]: the element has the attribute.
	 */
	public static final class Attribute extends Evaluator {
		private final String key;

		public Attribute(String key) {
			this.key = key;
		}

		@Override
		public boolean matches(KeyPairMetaObject root, KeyPairMetaObject element) {
			return hasAttribute(element, key);
		}

		@Override
		protected int cost() {
			return 2;
		}

		@Override
		public String toString() {
			return "[" + key + "]";
		}
	}

	/**
	 * [name='value']: the attribute's value, as text, is the value (case ignored).
	 */
	public static final class AttributeWithValue extends Evaluator {
		private final String key;
		private final String value;

		public AttributeWithValue(String key, String value) {
			this.key = key;
			this.value = value;
		}

		@Override
		public boolean matches(KeyPairMetaObject root, KeyPairMetaObject element) {
			Object v = attributeValue(element, key);
			return v != null && value.equalsIgnoreCase(v.toString());
		}

		@Override
		protected int cost() {
			return 3;
		}

		@Override
		public String toString() {
			return "[" + key + "='" + value + "']";
		}
	}

	/**
	 * All of the evaluators match, tried in order.
	 */
	public static final class And extends Evaluator {
		private final List<Evaluator> evaluators = new ArrayList<Evaluator>();

		public And(List<Evaluator> evaluators) {
			this.evaluators.addAll(evaluators);
		}

		@Override
		public boolean matches(KeyPairMetaObject root, KeyPairMetaObject element) {
			for (Evaluator e : evaluators) {
				if (!e.matches(root, element)) {
					return false;
				}
			}
			return true;
		}

		@Override
		protected int cost() {
			int cost = 0;
			for (Evaluator e : evaluators) {
				cost += e.cost();
			}
			return cost;
		}

		@Override
		protected void reset() {
			for (Evaluator e : evaluators) {
				e.reset();
			}
			super.reset();
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			for (Evaluator e : evaluators) {
				sb.append(e);
			}
			return sb.toString();
		}
	}
}
