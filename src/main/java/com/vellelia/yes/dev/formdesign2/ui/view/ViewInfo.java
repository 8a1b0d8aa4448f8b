package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yigo.meta.form.component.view.MetaView;

import java.util.HashMap;

/**
 * One row of the view list: the view's key and caption (read by the table columns), its MetaView
 * and the layout roots loaded for it, one per block key.
 */
public class ViewInfo {

	private String key = null;

	private String caption = null;

	private MetaView metaView = null;

	/**
	 * Null until setRootMap is called; check before looking up a block key.
	 */
	private HashMap<String, BaseLayoutComponent> rootMap = null;

	public ViewInfo(String key, String caption, MetaView metaView) {
		this.key = key;
		this.caption = caption;
		this.metaView = metaView;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public MetaView getMetaView() {
		return this.metaView;
	}

	public void setMetaView(MetaView metaView) {
		this.metaView = metaView;
	}

	public HashMap<String, BaseLayoutComponent> getRootMap() {
		return this.rootMap;
	}

	public void setRootMap(HashMap<String, BaseLayoutComponent> rootMap) {
		// The given map is stored itself, so later changes to it show here.
		this.rootMap = rootMap;
	}
}
