/*
 * Component node that presets its type to 263; key and caption stay empty.
 */
package com.vellelia.yes.design.basis.cache.component;

public class CacheRotatorList extends CacheComponent {

	public CacheRotatorList() {
		super();
		
		setType(263);
	}

}
