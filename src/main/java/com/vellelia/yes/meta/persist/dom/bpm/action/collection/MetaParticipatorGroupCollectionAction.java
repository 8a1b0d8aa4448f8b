/*
 * Uses MetaCollectionAction's load and save as they are, adding nothing.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection;

public class MetaParticipatorGroupCollectionAction extends MetaCollectionAction {

}
