/*
 * Component node that presets its type to 258; key and caption stay empty.
 */
package com.vellelia.yes.design.basis.cache.component;

public class CacheTiledList extends CacheComponent {

	public CacheTiledList() {
		super();
		
		setType(258);
	}

}
