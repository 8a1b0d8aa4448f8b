package com.vellelia.yigo.meta.util.compext.evaluator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * One test of a component-extension match rule (see QueryParser): by tag, by attribute, or a
 * combination. A component of the form is tested by itself; a grid row, grid cell or list view
 * column is tested with the grid or list view that holds it.
 */
public abstract class Evaluator {

	public boolean matches(MetaForm metaForm, MetaComponent metaComponent) {
		return matchesElement(metaComponent);
	}

	public boolean matches(MetaForm metaForm, MetaComponent metaComponent, MetaGridCell metaGridCell) {
		return matchesElement(metaGridCell);
	}

	public boolean matches(MetaForm metaForm, MetaComponent metaComponent, MetaGridRow metaGridRow) {
		return matchesElement(metaGridRow);
	}

	public boolean matches(MetaForm metaForm, MetaComponent metaComponent, MetaListViewColumn metaLvColumn) {
		return matchesElement(metaLvColumn);
	}

	/**
	 * The test of the element itself; evaluators that look elsewhere override the matches methods.
	 */
	protected boolean matchesElement(AbstractMetaObject element) {
		return false;
	}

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
		try {
			Method getter = findGetter(element.getClass(), name);
			if (getter != null) {
				return getter.invoke(element);
			}
			Object props = properties(element);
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
		try {
			Object props = properties(element);
			return props != null && findGetter(props.getClass(), name) != null;
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	private static Object properties(Object element) throws ReflectiveOperationException {
		Method properties = findGetter(element.getClass(), "Properties");
		return properties == null ? null : properties.invoke(element);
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
		protected boolean matchesElement(AbstractMetaObject element) {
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
		protected boolean matchesElement(AbstractMetaObject element) {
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
		protected boolean matchesElement(AbstractMetaObject element) {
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
		public boolean matches(MetaForm metaForm, MetaComponent metaComponent) {
			for (Evaluator e : evaluators) {
				if (!e.matches(metaForm, metaComponent)) {
					return false;
				}
			}
			return true;
		}

		@Override
		public boolean matches(MetaForm metaForm, MetaComponent metaComponent, MetaGridCell metaGridCell) {
			for (Evaluator e : evaluators) {
				if (!e.matches(metaForm, metaComponent, metaGridCell)) {
					return false;
				}
			}
			return true;
		}

		@Override
		public boolean matches(MetaForm metaForm, MetaComponent metaComponent, MetaGridRow metaGridRow) {
			for (Evaluator e : evaluators) {
				if (!e.matches(metaForm, metaComponent, metaGridRow)) {
					return false;
				}
			}
			return true;
		}

		@Override
		public boolean matches(MetaForm metaForm, MetaComponent metaComponent, MetaListViewColumn metaLvColumn) {
			for (Evaluator e : evaluators) {
				if (!e.matches(metaForm, metaComponent, metaLvColumn)) {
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
