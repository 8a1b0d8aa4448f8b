package com.vellelia.distro.tech.bizlock.api;

/**
 * Stand-in for the business-lock engine's tag definition: a code, a caption, and whether the tag
 * is part of the locked value (primary key) or marks the owner (reentrant mark: the same owner may
 * take the lock again).
 */
public class TagDataOption {
	private final String code;
	private final String caption;
	private boolean primaryKey;
	private boolean reentrantMark;

	protected TagDataOption(String code, String caption) {
		this.code = code;
		this.caption = caption;
	}

	public static TagDataOption build(String code, String caption) {
		return new TagDataOption(code, caption);
	}

	public TagDataOption setPrimaryKey() {
		this.primaryKey = true;
		return this;
	}

	public TagDataOption setReentrantMark() {
		this.reentrantMark = true;
		return this;
	}

	public String getCode() {
		return code;
	}

	public String getCaption() {
		return caption;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public boolean isReentrantMark() {
		return reentrantMark;
	}
}
