/*
 * Holds the settings a view is chosen by: key, caption, media code, size, rule, minimum width and
 * screen orientation. The component views sit beside them as elements. Each ComponentView tag is
 * built, has its own attributes read, and is then added. getChildMetaObjects adds nothing. clone
 * takes the superclass's copy of the component views and copies the seven settings onto it.
 */
package com.vellelia.yigo.meta.form.component.view;

import com.vellelia.yigo.common.def.ScreenOrientation;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * One alternative view of a form body for a kind of media and screen size: the component views
 * it holds, keyed by panel key.
 */
public class MetaView extends GenericKeyCollection<MetaComponentView> {
	public static final String TAG_NAME = "View";

	private String key = "";
	private String caption = "";
	/**
	 * media is an int code, 0 unless set; size and rule are kept as strings and not parsed here.
	 */
	private int media = 0;
	private String size = "";
	private String rule = "";
	private int minWidth = 320;
	/**
	 * Starts as ScreenOrientation.UNSPECIFIED until a value is set.
	 */
	private int screenOrientation = ScreenOrientation.UNSPECIFIED;

	/**
	 * The least screen width the view is meant for (320 unless set).
	 */
	public int getMinWidth() {
		return minWidth;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getMedia() {
		return media;
	}

	public void setMedia(int media) {
		this.media = media;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each ComponentView child joins the view under its key; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if (MetaComponentView.TAG_NAME.equals(tagName)) {
			MetaComponentView componentView = new MetaComponentView();
			// The attributes are read before add, so the component view's key is already set when
			// it joins the view.
			componentView.preProcessMetaObject(env, doc, node, flag, runType);
			add(componentView);
			return componentView;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaView newObject = (MetaView) super.clone();
		newObject.setKey(key);
		newObject.setCaption(caption);
		newObject.setMedia(media);
		newObject.setSize(size);
		newObject.setRule(rule);
		// Copied as well, so a clone keeps a minimum width other than 320.
		newObject.setMinWidth(minWidth);
		newObject.setScreenOrientation(screenOrientation);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaView();
	}
}
