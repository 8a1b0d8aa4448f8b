/*
 * Shared store of the version and timestamp that I18NInfo uses to detect stale translations.
 */
package com.vellelia.yigo.struct.i18n;

public interface I18NInfoCacheInterface {

	public abstract void setVersion(int version);

	public abstract int getVersion();

	public abstract void setLastModified(long lastModified);

	public abstract long getLastModified();

}
