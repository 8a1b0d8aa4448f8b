/*
 * Component node that presets its type to 217; key and caption stay empty.
 */
package com.vellelia.yes.design.basis.cache.component;

public class CacheGrid extends CacheComponent {

	public CacheGrid() {
		super();
		
		setType(217);
	}

}
