package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.common.def.ScrollType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Base of the layout panels: the child components in document order, the overflow and back image
 * settings, and newLayout, which each kind overrides to describe how its children are placed.
 */
public abstract class MetaPanel extends MetaComponent {
	/**
	 * Both overflow directions start as the value ScrollType parses from "Visible".
	 */
	private int overflowX = ScrollType.parse("Visible");
	private MetaBaseScript check = null;

	/**
	 * The script that checks the panel's content (Check child), or null.
	 */
	public MetaBaseScript getCheck() {
		return check;
	}

	public void setCheck(MetaBaseScript check) {
		this.check = check;
	}
	private int overflowY = ScrollType.parse("Visible");
	private String backImage = "";
	private int backImagePosition = DirectionType.parse("");
	/**
	 * Boxed Booleans that start false rather than null.
	 */
	private Boolean backImageRepeatX = false;
	private Boolean backImageRepeatY = false;
	private String layoutAnim = "";
	/**
	 * Child components in document order; subclasses read this list directly when building their
	 * layouts.
	 */
	protected ArrayList<MetaComponent> componentArray = new ArrayList<MetaComponent>();

	public int getOverflowX() {
		return overflowX;
	}

	public void setOverflowX(int overflowX) {
		this.overflowX = overflowX;
	}

	public int getOverflowY() {
		return overflowY;
	}

	public void setOverflowY(int overflowY) {
		this.overflowY = overflowY;
	}

	public String getBackImage() {
		return backImage;
	}

	public void setBackImage(String backImage) {
		this.backImage = backImage;
	}

	public int getBackImagePosition() {
		return backImagePosition;
	}

	public void setBackImagePosition(int backImagePosition) {
		this.backImagePosition = backImagePosition;
	}

	public Boolean isBackImageRepeatX() {
		return backImageRepeatX;
	}

	public void setBackImageRepeatX(Boolean backImageRepeatX) {
		this.backImageRepeatX = backImageRepeatX;
	}

	public Boolean isBackImageRepeatY() {
		return backImageRepeatY;
	}

	public void setBackImageRepeatY(Boolean backImageRepeatY) {
		this.backImageRepeatY = backImageRepeatY;
	}

	public String getLayoutAnim() {
		return layoutAnim;
	}

	public void setLayoutAnim(String layoutAnim) {
		this.layoutAnim = layoutAnim;
	}
	@Override
	public boolean isPanel() {
		return true;
	}

	@Override
	public int getComponentCount() {
		return componentArray.size();
	}

	@Override
	public MetaComponent getComponent(int index) {
		return componentArray.get(index);
	}

	/**
	 * The child with the given key, or null.
	 */
	public MetaComponent getComponent(String key) {
		return getComponentByKey(key);
	}

	public ArrayList<MetaComponent> getComponentArray() {
		// The live list is returned, so changes made through it change the panel.
		return componentArray;
	}

	public void setComponentArray(ArrayList<MetaComponent> componentArray) {
		// The list itself is kept, so the panel and the caller then share it.
		this.componentArray = componentArray;
	}

	public Iterator<MetaComponent> iteratorComponent() {
		return componentArray.iterator();
	}

	/**
	 * Whether a direct child has the given key.
	 */
	public boolean containsComponent(String key) {
		return getComponentByKey(key) != null;
	}

	/**
	 * Removes every child.
	 */
	public void clear() {
		componentArray.clear();
	}

	public ArrayList<MetaComponent> getComponents() {
		return componentArray;
	}

	public Iterator<MetaComponent> iterator() {
		return componentArray.iterator();
	}

	public int indexOf(MetaComponent component) {
		return componentArray.indexOf(component);
	}

	@Override
	public void addComponent(MetaComponent component) {
		componentArray.add(component);
	}

	public void addComponent(int index, MetaComponent component) {
		componentArray.add(index, component);
	}

	/**
	 * Puts component in the place of the child with the given key; nothing changes when no child
	 * has that key.
	 */
	public void replaceComponent(String key, MetaComponent component) {
		for (int i = 0, size = componentArray.size(); i < size; i++) {
			// Only the first child with the key is replaced. A child whose key is null makes
			// getKey().equals throw.
			if (componentArray.get(i).getKey().equals(key)) {
				componentArray.set(i, component);
				return;
			}
		}
	}

	public void removeComponent(MetaComponent component) {
		componentArray.remove(component);
	}

	public MetaComponent removeComponent(int index) {
		return componentArray.remove(index);
	}

	/**
	 * Removes the child with the given key; returns it, or null when there is none.
	 */
	public MetaComponent removeComponent(String key) {
		MetaComponent component = getComponentByKey(key);
		if (component != null) {
			// Only the first child with the key is removed; later children with the same key stay.
			componentArray.remove(component);
		}
		return component;
	}

	/**
	 * The child with the given key, or null.
	 */
	public MetaComponent getComponentByKey(String key) {
		for (MetaComponent component : componentArray) {
			// The first match wins when keys repeat. A child whose key is null makes this throw.
			if (component.getKey().equals(key)) {
				return component;
			}
		}
		return null;
	}

	/**
	 * Describes how this panel places its children; kinds with no layout object return null.
	 */
	public MetaComponentLayout<?> newLayout() {
		// Panel kinds that do not override this give null, so callers must handle null.
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// check is listed before the child components.
		addAll2(list, check);
		list.addAll(componentArray);
	}

	/**
	 * The common component children come first; any tag that names a component kind appends a
	 * new child component. Other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Check is taken before the common children, so that tag never reaches them; a second
		// Check replaces the first.
		if ("Check".equals(tagName)) {
			check = new MetaBaseScript(tagName);
			return check;
		}
		AbstractMetaObject metaObject = super.createChildMetaObject(env, doc, node, tagName, flag, runType);
		// Only tags the common children did not take. The new component is preprocessed before it
		// is appended.
		if (metaObject == null && MetaBlock.isComponentTag(tagName)) {
			MetaComponent component = MetaComponentFactory.getInstance().newComponent(tagName);
			component.preProcessMetaObject(env, doc, node, flag, runType);
			componentArray.add(component);
			metaObject = component;
		}
		return metaObject;
	}

	/**
	 * Each child is cloned, so the copy can be edited without touching this panel.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaPanel newObject = (MetaPanel) super.clone();
		newObject.setOverflowX(overflowX);
		newObject.setOverflowY(overflowY);
		newObject.setBackImage(backImage);
		newObject.setBackImagePosition(backImagePosition);
		newObject.setBackImageRepeatX(backImageRepeatX);
		newObject.setBackImageRepeatY(backImageRepeatY);
		newObject.setLayoutAnim(layoutAnim);
		newObject.setCheck(check == null ? null : (MetaBaseScript) check.clone());
		// Children are appended in this panel's order, so the copy keeps the same order.
		for (MetaComponent component : componentArray) {
			newObject.addComponent((MetaComponent) component.clone());
		}
		return newObject;
	}
}
