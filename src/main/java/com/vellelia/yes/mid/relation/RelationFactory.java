/*
 * Lazily creates one shared DefaultRelationProxy on first request and returns that same instance
 * to every later caller.
 */
package com.vellelia.yes.mid.relation;

public class RelationFactory {
	private static RelationProxy instance = null;
	
	public static RelationProxy getProxy() {
		if (instance == null) {
			synchronized (RelationFactory.class) {
				if (instance == null) {
					instance = new DefaultRelationProxy();
				}
			}
		}
		
		return instance;
	}
}
