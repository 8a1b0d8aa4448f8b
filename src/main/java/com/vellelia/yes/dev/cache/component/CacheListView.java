/*
 * A CacheComponent whose no-argument constructor presets the type to 216.
 */
package com.vellelia.yes.dev.cache.component;

public class CacheListView extends CacheComponent {

	public CacheListView() {
		super();
		
		setType(216);
	}

}
