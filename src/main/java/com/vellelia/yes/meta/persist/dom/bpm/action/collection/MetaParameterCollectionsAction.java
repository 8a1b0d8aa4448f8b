/*
 * A named subclass of MetaCollectionAction with no behaviour of its own.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection;

public class MetaParameterCollectionsAction extends MetaCollectionAction {

}
