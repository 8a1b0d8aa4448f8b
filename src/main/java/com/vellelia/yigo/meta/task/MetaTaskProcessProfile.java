package com.vellelia.yigo.meta.task;

import com.vellelia.yes.meta.persist.dom.task.MetaTaskProcessLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaGenericProfile;

/**
 * One version of a task process found in a project. The process is read from its resource the
 * first time it is asked for.
 */
public class MetaTaskProcessProfile extends MetaGenericProfile {

	private String key = "";

	private String caption = "";

	private int version = 1;

	private IMetaResolver resolver = null;

	private MetaTaskProcess defination = null;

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

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * The resolver the resource is read through.
	 */
	public void setResolver(IMetaResolver resolver) {
		this.resolver = resolver;
	}

	/**
	 * Reads the process on first use; null when there is no resolver or the resource is missing.
	 */
	public MetaTaskProcess getDefination() throws Throwable {
		// Loads at most once. If the load throws, or gives no root object, defination stays null
		// and the next call tries again.
		if (defination == null && resolver != null) {
			MetaTaskProcessLoad load = new MetaTaskProcessLoad(1);
			load.load(resolver, getResource());
			defination = (MetaTaskProcess) load.getRootMetaObject();
		}
		return defination;
	}

	/**
	 * A process set here is returned without reading the resource.
	 */
	public void setDefination(MetaTaskProcess defination) {
		this.defination = defination;
	}
}
