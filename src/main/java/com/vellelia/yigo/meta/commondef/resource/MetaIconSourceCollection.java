/*
 * Holds icon sources in an unkeyed list and can fold a second collection into this one. Sources
 * are matched by key and scene through getByKey; matched pairs are merged in place, and unmatched
 * ones are appended. Parsing creates and preprocesses a MetaIconSource for each IconSource tag.
 */
package com.vellelia.yigo.meta.commondef.resource;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaIconSourceCollection extends GenericNoKeyCollection<MetaIconSource> {

	public final static String TAG_NAME = "IconSourceCollection";

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object document, Object node, String tagName,
			Object key, int runType) throws MetaException {
		if (tagName.equals("IconSource")) {
			MetaIconSource obj = new MetaIconSource();
			obj.preProcessMetaObject(context, document, node, key, runType);
			this.add(obj);
			return obj;
		}
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> resultObjectList) {
		return;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaIconSourceCollection();
	}

	/**
	 * A null argument is a no-op. Each incoming source is either merged into the first existing
	 * source that matches its key and scene, or appended.
	 */
	public void merge(MetaIconSourceCollection metaIconSourceCollection) {
		if (metaIconSourceCollection == null) {
			return;
		}

		for (int i = 0; i < metaIconSourceCollection.size(); i++) {
			MetaIconSource mergeSource = metaIconSourceCollection.get(i);
			MetaIconSource source = this.getByKey(mergeSource.getKey(), mergeSource.getScene());
			if (source != null) {
				source.merge(mergeSource);
			} else {
				this.add(mergeSource);
			}
		}
	}

	/**
	 * Linear scan that returns the first source whose verify accepts the key and scene, or null if
	 * none does.
	 */
	public MetaIconSource getByKey(String key, String scene) {
		for (int i = 0; i < this.size(); i++) {
			MetaIconSource mergeSource = this.get(i);
			if (mergeSource.verify(key, scene)) {
				return mergeSource;
			}
		}
		return null;
	}

}
