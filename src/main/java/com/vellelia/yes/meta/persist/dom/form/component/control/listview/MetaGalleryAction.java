package com.vellelia.yes.meta.persist.dom.form.component.control.listview;

import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;

/**
 * Reads and writes a MetaGallery through the list view attributes.
 */
public class MetaGalleryAction extends MetaListViewAction<MetaGallery> {
}
