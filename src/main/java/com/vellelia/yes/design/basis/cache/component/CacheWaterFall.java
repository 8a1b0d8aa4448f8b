/*
 * Component node that presets its type to 259; key and caption stay empty.
 */
package com.vellelia.yes.design.basis.cache.component;

public class CacheWaterFall extends CacheComponent {

	public CacheWaterFall() {
		super();
		
		setType(259);
	}

}
