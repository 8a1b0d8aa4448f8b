package com.vellelia.yes.meta.persist.dom.form.component.control.collectionview;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionView;

/**
 * Reads and writes a MetaCollectionView through the common component attributes.
 */
public class MetaCollectionViewAction extends MetaComponentAction<MetaCollectionView> {
}
