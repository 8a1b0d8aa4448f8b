/*
 * Holds the permission of one node or process map as four optional parts: operation, enable and
 * visible permissions, and an external link. While a definition is read, createChildMetaObject
 * makes each part when its tag appears, so a part whose tag is absent stays null.
 * getChildMetaObjects hands all four parts on in a fixed order. clone copies them deeply, and
 * hasDetail tells whether any part carries content. The form and process keys are plain strings
 * that start empty and are set only through their setters.
 */
package com.vellelia.yigo.meta.bpm.process.perm;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Form permissions of a node (or of a form in a process map): the operations allowed and the
 * fields enabled and visible.
 */
public class MetaPerm extends AbstractMetaObject {

	public static final String TAG_NAME = "Perm";

	private String formKey = "";

	private String processKey = "";

	private MetaOptPerm optPerm = null;

	private MetaEnablePerm enablePerm = null;

	private MetaVisiblePerm visiblePerm = null;

	private MetaPermExternalLink permExternalLink = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPerm();
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public MetaOptPerm getOptPerm() {
		return optPerm;
	}

	public void setOptPerm(MetaOptPerm optPerm) {
		this.optPerm = optPerm;
	}

	public MetaEnablePerm getEnablePerm() {
		return enablePerm;
	}

	public void setEnablePerm(MetaEnablePerm enablePerm) {
		this.enablePerm = enablePerm;
	}

	public MetaVisiblePerm getVisiblePerm() {
		return visiblePerm;
	}

	public void setVisiblePerm(MetaVisiblePerm visiblePerm) {
		this.visiblePerm = visiblePerm;
	}

	public MetaPermExternalLink getPermExternalLink() {
		return permExternalLink;
	}

	public void setPermExternalLink(MetaPermExternalLink permExternalLink) {
		this.permExternalLink = permExternalLink;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// All four parts are added in this fixed order even when they are null, so the list can
		// hold null entries.
		list.add(optPerm);
		list.add(enablePerm);
		list.add(visiblePerm);
		list.add(permExternalLink);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// A recognised tag, matched ignoring case, replaces the part with a fresh empty object,
		// which is returned to be filled. A repeated tag discards the part read before it, and an
		// unknown tag gives null.
		if (tagName.equalsIgnoreCase(MetaOptPerm.TAG_NAME)) {
			optPerm = new MetaOptPerm();
			return optPerm;
		}
		if (tagName.equalsIgnoreCase(MetaEnablePerm.TAG_NAME)) {
			enablePerm = new MetaEnablePerm();
			return enablePerm;
		}
		if (tagName.equalsIgnoreCase(MetaVisiblePerm.TAG_NAME)) {
			visiblePerm = new MetaVisiblePerm();
			return visiblePerm;
		}
		if (tagName.equalsIgnoreCase(MetaPermExternalLink.TAG_NAME)) {
			permExternalLink = new MetaPermExternalLink();
			return permExternalLink;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaPerm newObject = (MetaPerm) newInstance();
		newObject.formKey = formKey;
		newObject.processKey = processKey;
		// Each part that is not null is cloned, so the copy shares no child object with this one.
		// The two key strings are shared, which is harmless because strings are immutable.
		newObject.optPerm = optPerm == null ? null : (MetaOptPerm) optPerm.clone();
		newObject.enablePerm = enablePerm == null ? null : (MetaEnablePerm) enablePerm.clone();
		newObject.visiblePerm = visiblePerm == null ? null : (MetaVisiblePerm) visiblePerm.clone();
		newObject.permExternalLink = permExternalLink == null ? null : (MetaPermExternalLink) permExternalLink.clone();
		return newObject;
	}

	/**
	 * True when an item of any kind is set, or the permission comes from an external link.
	 */
	public boolean hasDetail() {
		// For example, an OptPerm tag with no items leaves optPerm non-null with size 0, which
		// counts for nothing here. An external link counts as soon as it is present, even with an
		// empty key and no parameters.
		return (optPerm != null && optPerm.size() > 0) || (enablePerm != null && enablePerm.size() > 0)
				|| (visiblePerm != null && visiblePerm.size() > 0) || permExternalLink != null;
	}
}
