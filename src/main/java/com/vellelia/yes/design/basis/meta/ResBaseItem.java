package com.vellelia.yes.design.basis.meta;

/**
 * 资源树节点基类: key, caption, resource (file path) and extend of a resource item or folder.
 */
public abstract class ResBaseItem {

	/**
	 * All four fields start null; the getters return null until a setter or a subclass assigns
	 * them.
	 */
	protected String key = null;

	protected String caption = null;

	protected String resource = null;

	/**
	 * May stay null; nothing here requires it to be set.
	 */
	protected String extend = null;

	/**
	 * A ResItemType value.
	 */
	public abstract int getItemType();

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

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}
}
