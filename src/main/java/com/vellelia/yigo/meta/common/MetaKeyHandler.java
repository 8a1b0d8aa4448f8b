package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * A key stroke handler of a form (element KeyHandler): a script run on its key, with a description.
 */
public class MetaKeyHandler extends MetaBaseScript {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "KeyHandler";

	private String description = "";

	/**
	 * The tag name is handed to the base script instead of being kept in a field here.
	 */
	public MetaKeyHandler() {
		super(TAG_NAME);
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	/**
	 * The cast needs super.clone() to build its copy as a MetaKeyHandler; description is then
	 * copied on top of the script part.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaKeyHandler newObject = (MetaKeyHandler) super.clone();
		newObject.description = this.description;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaKeyHandler();
	}
}
