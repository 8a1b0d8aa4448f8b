/*
 * A CacheComponent whose no-argument constructor presets the type to 257.
 */
package com.vellelia.yes.dev.cache.component;

public class CacheGallery extends CacheComponent {

	public CacheGallery() {
		super();
		
		setType(257);
	}

}
