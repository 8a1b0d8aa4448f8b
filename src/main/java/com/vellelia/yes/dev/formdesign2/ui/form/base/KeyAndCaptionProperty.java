/*
 * Keeps a key and a caption in JavaFX string properties and copies both into the bound
 * CacheComponent whenever either one changes. The cache is attached after construction through
 * bindCache, and resetCache does nothing while none is attached.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.dev.cache.bind.ICacheBindable;

import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleStringProperty;

public class KeyAndCaptionProperty implements ICacheBindable {

	private SimpleStringProperty keyProperty = new SimpleStringProperty("");
	private SimpleStringProperty captionProperty = new SimpleStringProperty("");

	protected CacheComponent cacheComponent = null;

	public KeyAndCaptionProperty() {
		
		keyProperty.addListener((InvalidationListener)(l)->{
			resetCache();
		});

		captionProperty.addListener((InvalidationListener)(l)->{
			resetCache();
		});
		
	}

	/**
	 * Reading both values through getKey and getCaption also revalidates the properties, which an
	 * InvalidationListener needs before it is told of the next change.
	 */
	private void resetCache() {
		if (cacheComponent != null) {
			cacheComponent.setKey(getKey());
			cacheComponent.setCaption(getCaption());
		}
	}
	
	@Override
	public String getKey() {
		return this.keyProperty.get();
	}

	public void setKey(String key) {
		this.keyProperty.set(key);
	}

	public String getCaption() {
		return this.captionProperty.get();
	}

	public void setCaption(String caption) {
		this.captionProperty.set(caption);
	}

	@Override
	public void bindCache(Object cacheObj) {
		// The cast throws ClassCastException for any other type; null detaches the cache, after
		// which changes are no longer copied.
		this.cacheComponent = (CacheComponent)cacheObj;
	}

	@Override
	public Object getCache() {
		return (Object)this.cacheComponent;
	}
}
