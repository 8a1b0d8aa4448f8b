/*
 * Edits the check rule kept in a grid cell's data binding: setValue creates the binding on first
 * write, and getValue reports an empty string while no binding exists, so reading does not require
 * the binding to be present.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

final class GridCellCheckRuleProperty extends AbstractObjectProperty {
	
	/**
	 * 网格单元格
	 */
	private DesignGridCell2 cell = null;

	/**
	 * 网格单元格检查规则属性
	 * 
	 * @param factory
	 * @param o
	 */
	GridCellCheckRuleProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		this.cell = (DesignGridCell2) this.o;
	}

	/**
	 * 设置网格单元格检查规则
	 * 
	 * @param value
	 *            网格单元格检查规则
	 */
	@Override
	public final void setValue(Object value) {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		if (mc.getDataBinding() == null) {
			// A cell may have no data binding yet; creating one here lets the first rule edit
			// succeed instead of failing on null.
			mc.setDataBinding(new MetaDataBinding());
		}
		mc.getDataBinding().setCheckRule(value.toString());
	}

	/**
	 * 获取网格单元格检查规则
	 * 
	 * @return 网格单元格检查规则
	 */
	@Override
	public final Object getValue() {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		MetaDataBinding mb = mc.getDataBinding();
		if (mb == null) {
			// No binding means no rule was ever set, shown as empty text.
			return "";
		}
		return mb.getCheckRule();
	}
}
