package com.vellelia.yes.dev.prop.config;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.BaseProperty;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

/**
 * Property base for design objects whose property values live in a nested properties object of
 * their meta object.
 */
public abstract class AbstractObjectProperty extends
		BaseProperty<IPropertyObject, AbstractMetaObject> {
	
	public AbstractObjectProperty(IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject obj) {
		super(propertyEditorFactory, obj);
	}

	/**
	 * Resolves the meta properties holder for a design object. The two specific types are checked
	 * before BaseDesignComponent2, so a subclass of BaseDesignComponent2 that is also one of them
	 * is handled by its own branch. Any other type yields null, and callers must handle that. The
	 * result is typed as the caller's variable (e.g. MetaTextEditorProperties); a holder of
	 * another type throws ClassCastException there.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends AbstractMetaObject> T getProperties(IPropertyObject designComponent2) {
		if (designComponent2 instanceof DesignGridCell2) {
			DesignGridCell2 cell = (DesignGridCell2) designComponent2;
			// The cast assumes the cell's meta object is a MetaGridCell; anything else throws
			// ClassCastException.
			MetaGridCell metaCell = (MetaGridCell)cell.getMetaObject();
			return (T) metaCell.getProperties();
		} else if (designComponent2 instanceof DesignListViewColumn) {
			DesignListViewColumn column = (DesignListViewColumn) designComponent2;
			MetaListViewColumn metaCell = (MetaListViewColumn)column.getMetaObject();
			return (T) metaCell.getProperties();
		} else if (designComponent2 instanceof BaseDesignComponent2) {
			BaseDesignComponent2 component = (BaseDesignComponent2) designComponent2;
			MetaComponent metaComponent = (MetaComponent)component.getMetaObject();
			return (T) metaComponent.getProperties();
		}
		return null;
	}

}
