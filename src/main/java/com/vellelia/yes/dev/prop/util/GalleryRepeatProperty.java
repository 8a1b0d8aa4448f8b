/*
 * Exposes a gallery's looping-list flag as a boolean property. Unlike the other gallery properties
 * here, it builds on AbstractObjectProperty with a plain IPropertyObject. It edits the separately
 * passed component, not any meta object of that owner.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;

/**
 * 是否循环列表
 * 
 *
 */
final class GalleryRepeatProperty extends AbstractObjectProperty {

	/**
	 * Gallery whose repeat flag is edited. It is cast to MetaGallery on each read and write, so it
	 * must be a gallery whenever either method runs.
	 */
	private MetaComponent component;
	
	GalleryRepeatProperty(IPropertyEditorFactory editorFactory, IPropertyObject o, MetaComponent component) {
		super(editorFactory, o);
		this.component = component;
	}

	/**
	 * TypeConvertor.toBoolean turns the editor value into the flag stored on the gallery.
	 */
	@Override
	public final void setValue(Object value) {
		MetaGallery gallery = (MetaGallery) this.component;
		gallery.setRepeat(TypeConvertor.toBoolean(value));
	}

	@Override
	public final Object getValue() {
		MetaGallery gallery = (MetaGallery) this.component;
		return gallery.isRepeat();
	}

}
