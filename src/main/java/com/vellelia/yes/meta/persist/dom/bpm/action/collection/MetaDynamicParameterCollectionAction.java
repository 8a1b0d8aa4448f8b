/*
 * Inherits every load and save step from MetaCollectionAction unchanged.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection;

public class MetaDynamicParameterCollectionAction extends MetaCollectionAction {

}
