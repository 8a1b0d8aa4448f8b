/*
 * Exposes a project's key, platform code and data path through read-only accessors.
 */
package com.vellelia.yigo.meta.intf;

public interface IMetaProject {

	public String getKey();

	public Integer getPlatform();

	public String getDataPath();
}
