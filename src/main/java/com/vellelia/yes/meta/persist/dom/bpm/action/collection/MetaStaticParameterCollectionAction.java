/*
 * Relies wholly on MetaCollectionAction; declares no fields or overrides.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection;

public class MetaStaticParameterCollectionAction extends MetaCollectionAction {

}
