/*
 * A CacheComponent whose no-argument constructor presets the type to 258.
 */
package com.vellelia.yes.dev.cache.component;

public class CacheTiledList extends CacheComponent {

	public CacheTiledList() {
		super();
		
		setType(258);
	}

}
