/*
 * Adds nothing to MetaCollectionAction; all load and save behaviour is inherited.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection;

public class MetaAdministratorCollectionAction extends MetaCollectionAction {

}
