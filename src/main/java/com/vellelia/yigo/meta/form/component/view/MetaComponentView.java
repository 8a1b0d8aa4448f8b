/*
 * While a ComponentView element is read, createChildMetaObject maps each layout tag through
 * newLayout to the matching MetaComponentLayout subclass. It reads that layout's attributes and
 * then adds it to this keyed collection. A ComponentOverrides tag is kept apart in the overrides
 * field. getChildMetaObjects reports only the overrides, since the layouts are the collection's
 * own elements. clone copies the collection through the superclass, then sets the key and a cloned
 * overrides object.
 */
package com.vellelia.yigo.meta.form.component.view;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.view.layout.MetaBorderLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaColumnLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaCustomLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlexFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFluidTableLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaGridLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaSplitLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTabLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaWizardLayout;
import com.vellelia.yigo.meta.form.component.view.overrides.MetaBaseComponentOverrides;
import com.vellelia.yigo.meta.form.component.view.overrides.MetaComponentOverrides;

import java.util.LinkedList;

/**
 * How one view lays out the panels of a form: one layout per panel, keyed by the panel's key,
 * and optional overrides of component settings.
 */
public class MetaComponentView extends GenericKeyCollectionWithKey<MetaComponentLayout<?>> {
	public static final String TAG_NAME = "ComponentView";

	/**
	 * The view's own key, apart from the keys of the layouts it holds.
	 */
	private String key = "";
	/**
	 * Typed as the base class, though reading creates a MetaComponentOverrides.
	 */
	private MetaBaseComponentOverrides overrides = null;

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public MetaBaseComponentOverrides getOverrides() {
		return overrides;
	}

	public void setOverrides(MetaBaseComponentOverrides overrides) {
		this.overrides = overrides;
	}

	/**
	 * A new empty layout for a layout tag, or null for any other tag.
	 */
	static MetaComponentLayout<?> newLayout(String tagName) {
		// A switch on a String throws NullPointerException when tagName is null, and it matches
		// case-sensitively: "BorderLayout" gives a MetaBorderLayout, "borderlayout" gives null.
		// The case labels must be compile-time constants, so each TAG_NAME has to stay a constant
		// string.
		switch (tagName) {
		case MetaBorderLayout.TAG_NAME:
			return new MetaBorderLayout();
		case MetaColumnLayout.TAG_NAME:
			return new MetaColumnLayout();
		case MetaCustomLayout.TAG_NAME:
			return new MetaCustomLayout();
		case MetaFlexFlowLayout.TAG_NAME:
			return new MetaFlexFlowLayout();
		case MetaFlowLayout.TAG_NAME:
			return new MetaFlowLayout();
		case MetaFluidTableLayout.TAG_NAME:
			return new MetaFluidTableLayout();
		case MetaGridLayout.TAG_NAME:
			return new MetaGridLayout();
		case MetaLinearLayout.TAG_NAME:
			return new MetaLinearLayout();
		case MetaSplitLayout.TAG_NAME:
			return new MetaSplitLayout();
		case MetaTabLayout.TAG_NAME:
			return new MetaTabLayout();
		case MetaTableLayout.TAG_NAME:
			return new MetaTableLayout();
		case MetaWizardLayout.TAG_NAME:
			return new MetaWizardLayout();
		default:
			return null;
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		if (overrides != null) {
			list.add(overrides);
		}
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * A layout tag adds a layout (its key is read first); ComponentOverrides replaces the
	 * overrides. Other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Overrides are checked before the layout lookup; a second ComponentOverrides tag replaces
		// the first.
		if (MetaComponentOverrides.TAG_NAME.equals(tagName)) {
			overrides = new MetaComponentOverrides();
			return overrides;
		}
		MetaComponentLayout<?> layout = newLayout(tagName);
		if (layout != null) {
			// The layout's attributes are read before add, because until then its key is still the
			// empty default set in MetaComponentLayout.
			layout.preProcessMetaObject(env, doc, node, flag, runType);
			add(layout);
		}
		// Null for any tag that is neither overrides nor a known layout.
		return layout;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaComponentView newObject = (MetaComponentView) super.clone();
		newObject.setKey(key);
		// The overrides are cloned so the copy does not share them with this view.
		newObject.setOverrides(overrides == null ? null : (MetaBaseComponentOverrides) overrides.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaComponentView();
	}
}
