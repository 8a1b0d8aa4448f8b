/*
 * A CacheComponent whose no-argument constructor presets the type to 259.
 */
package com.vellelia.yes.dev.cache.component;

public class CacheWaterFall extends CacheComponent {

	public CacheWaterFall() {
		super();
		
		setType(259);
	}

}
