/*
 * Renames a grid column's key while keeping the model's set of column keys in step. A key already
 * in that set is refused with a prompt and nothing changes; otherwise the new key is added, the
 * old one removed, and the column's key updated.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;

/**数据源 - 键属性*/
final class GridColumnKeyProperty extends AbstractObjectProperty{
	
	GridColumnKeyProperty(IPropertyEditorFactory factory, IPropertyObject column){
		super(factory, column);
	};
	public final void setValue(Object value){
		// Example: with keys a and b, setting column a to b shows the prompt; setting it to c
		// leaves keys b and c; setting it to a, its own key, also shows the prompt.
		String x = TypeConvertor.toString(value);
		DesignGridColumn2 c = (DesignGridColumn2)this.o;
		
		if(c.getModel().getColumnKeys().contains(x)){
			DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "KeyRepeate"));
			return;
		}else{
			c.getModel().getColumnKeys().add(x);
		}
		
		// The old key is removed and the new one set only when the prompt was not shown.
		c.getModel().getColumnKeys().remove(c.getKey());
		c.setKey(x);
	}
	public final Object getValue(){
		return ((DesignGridColumn2)this.o).getKey();
	}
}
