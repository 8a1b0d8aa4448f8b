/*
 * A single shared action map used for extension loading. The tag "Map" resolves to
 * ERPMetaMapExtAction, and a lookup under type key "i18n" that finds nothing falls back to one
 * shared MetaI18nItemAction.
 */
package com.vellelia.yes.erpdatamap.dom;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.form.component.i18n.MetaI18nItemAction;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;

public class ERPMetaMapExtActionMap extends MetaActionMap {

	private Object i18nAction = new MetaI18nItemAction();

	private ERPMetaMapExtActionMap() {
		super();
	}

	protected Object[][] getActionLookupTable() {
		return new Object[][]{ { "Map", new ERPMetaMapExtAction() } };
	}

	private static ERPMetaMapExtActionMap instance = null;

	public static ERPMetaMapExtActionMap getInstance() {
		if (instance == null) {
			instance = new ERPMetaMapExtActionMap();
		}
		return instance;
	}

	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	@Override
	public IMetaAction<AbstractMetaObject> getAction(String typeKey, String tagName) {
		IMetaAction action = super.getAction(typeKey, tagName);
		if (action == null && "i18n".equals(typeKey)) {
			action = (IMetaAction) i18nAction;
		}
		return action;
	}
}
