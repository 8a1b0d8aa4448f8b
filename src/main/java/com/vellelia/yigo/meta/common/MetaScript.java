package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * A script of a ScriptCollection (element Script), known by its key (Load, Save, Show, ...), with
 * the caption, range, verb and description the designer shows for it.
 */
public class MetaScript extends MetaBaseScript {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Script";

	private String caption = "";
	/**
	 * Kept as Integer so that an unset value, null, is told apart from 0.
	 */
	private Integer range = null;
	private Integer verb = null;
	private String description = "";

	public MetaScript() {
		super(TAG_NAME);
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/** The range the script is for; null when not set. */
	public Integer getRange() {
		return this.range;
	}

	public void setRange(Integer range) {
		this.range = range;
	}

	/** The form verb the script is for; null when not set. */
	public Integer getVerb() {
		return this.verb;
	}

	public void setVerb(Integer verb) {
		this.verb = verb;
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

	@Override
	public AbstractMetaObject clone() {
		// The cast needs super.clone() to build a MetaScript. range and verb are Integer, which
		// cannot change, so sharing them is enough.
		MetaScript newObject = (MetaScript) super.clone();
		newObject.caption = this.caption;
		newObject.range = this.range;
		newObject.verb = this.verb;
		newObject.description = this.description;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaScript();
	}
}
