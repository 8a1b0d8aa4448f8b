/*
 * Carries upload-button settings: a provider, a size limit, allowed types, flags for deleting the
 * old file and for several files, a post-process text, and an optional finish script. The script
 * is the only child object and is created from a FinishEvent tag. This class offers no merge, so
 * its values come only from setters, from reading tags or from clone.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaUploadButtonProperties extends AbstractMetaObject {
	private String provider = "";
	private int maxSize = 0;
	private String allowedTypes = "";
	private boolean deleteOld = false;
	private boolean multiFile = false;
	private String postProcess = "";
	private MetaBaseScript finishEvent = null;

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public String getAllowedTypes() {
		return allowedTypes;
	}

	public void setAllowedTypes(String allowedTypes) {
		this.allowedTypes = allowedTypes;
	}

	public boolean isDeleteOld() {
		return deleteOld;
	}

	public void setDeleteOld(boolean deleteOld) {
		this.deleteOld = deleteOld;
	}

	public boolean isMultiFile() {
		return multiFile;
	}

	public void setMultiFile(boolean multiFile) {
		this.multiFile = multiFile;
	}

	public String getPostProcess() {
		return postProcess;
	}

	public void setPostProcess(String postProcess) {
		this.postProcess = postProcess;
	}

	public MetaBaseScript getFinishEvent() {
		return finishEvent;
	}

	public void setFinishEvent(MetaBaseScript finishEvent) {
		this.finishEvent = finishEvent;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, finishEvent);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Each FinishEvent tag makes a new script named after the tag, replacing any earlier one;
		// any other tag yields null.
		if ("FinishEvent".equals(tagName)) {
			finishEvent = new MetaBaseScript(tagName);
			return finishEvent;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaUploadButtonProperties newObject = new MetaUploadButtonProperties();
		newObject.setMaxSize(maxSize);
		newObject.setAllowedTypes(allowedTypes);
		newObject.setDeleteOld(deleteOld);
		newObject.setMultiFile(multiFile);
		newObject.setPostProcess(postProcess);
		// The finish script is cloned so the copy gets its own; the remaining six fields are
		// strings, ints and booleans passed as they are.
		newObject.setFinishEvent(finishEvent == null ? null : (MetaBaseScript) finishEvent.clone());
		newObject.setProvider(provider);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaUploadButtonProperties();
	}
}
