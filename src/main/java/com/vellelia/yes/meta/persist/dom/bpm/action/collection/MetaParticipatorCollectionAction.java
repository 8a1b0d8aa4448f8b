/*
 * Adds nothing to MetaCollectionAction, whose empty process leaves the element and object
 * untouched.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection;

public class MetaParticipatorCollectionAction extends MetaCollectionAction{

	public MetaParticipatorCollectionAction(){
		
	}
}
