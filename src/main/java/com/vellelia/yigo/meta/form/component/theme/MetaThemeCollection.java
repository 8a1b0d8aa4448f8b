package com.vellelia.yigo.meta.form.component.theme;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The themes of a form by Key; DefaultTheme names the one a form is built with.
 */
public class MetaThemeCollection extends GenericKeyCollection<MetaTheme> {
	public static final String TAG_NAME = "ThemeCollection";
	/**
	 * The Key of the theme a form is built with, empty unless set.
	 */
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
	 * Each Theme child is read first (for its Key) and then added; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if (MetaTheme.TAG_NAME.equals(tagName)) {
			MetaTheme element = new MetaTheme();
			// Adding the theme before reading it would file it under its empty default key instead
			// of its own Key.
			element.preProcessMetaObject(env, doc, node, flag, runType);
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaThemeCollection newObject = (MetaThemeCollection) super.clone();
		newObject.setDefaultTheme(this.defaultTheme);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaThemeCollection();
	}
}
