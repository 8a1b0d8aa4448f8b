/*
 * Filter Sea applies to each delegation row; false leaves the row out of the graph.
 */
package com.vellelia.yes.gop.bpm.participator.delegate;

public interface IDelegateMatcher {
	
	boolean match(DelegateInfo _delegate) throws Throwable;

}
