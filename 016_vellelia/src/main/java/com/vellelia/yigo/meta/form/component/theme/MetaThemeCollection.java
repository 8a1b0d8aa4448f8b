package com.vellelia.yigo.meta.form.component.theme;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaThemeCollection extends GenericNoKeyCollection<MetaTheme> {
	public static final String TAG_NAME = "ThemeCollection";
	private String defaultTheme = "";

	public String getDefaultTheme() {
		return defaultTheme;
	}

	public void setDefaultTheme(String defaultTheme) {
		this.defaultTheme = defaultTheme;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each Theme child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("Theme".equals(tagName)) {
			MetaTheme element = new MetaTheme();
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaThemeCollection();
	}
}
