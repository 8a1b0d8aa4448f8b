/*
 * Edits a grid's comma-separated option list and keeps the grid's related switches in step. Before
 * storing the new list it splits the old one; after storing, each of insert, delete, shift and
 * bestWidth that was in the old list but is missing from the new one has its switch set to false.
 * Added options, and any other names, change no switch.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

/**Grid - 操作属性*/
final class GridOptionProperty extends BaseComponentProperty{

	private MetaComponent grid;
	
	GridOptionProperty(IPropertyEditorFactory factory, BaseDesignComponent2 component, MetaComponent mc){
		super(factory, component);
		this.grid = mc;
	};
	public final void setValue(Object value){
		// tmp holds the old options and is read only when isHavaOption is true, which keeps the
		// loop from running over a null tmp.
		String[] tmp = null;
		Boolean isHavaOption = Boolean.FALSE;
		if(((MetaGrid)this.grid).getOption() != null){
			tmp = ((MetaGrid)this.grid).getOption().split(",");
			isHavaOption = Boolean.TRUE;
		}
		((MetaGrid)this.grid).setOption(TypeConvertor.toString(value));		
		// No old list, or getOption returning null after the store, means no switch is changed.
		if(((MetaGrid)this.grid).getOption() == null || isHavaOption == false){
			return;
		}
		//原有但新选项中已去掉的操作,关闭对应开关
		String[] val = ((MetaGrid)this.grid).getOption().split(",");
		// Example: old insert,delete,shift and new insert turn off delete and shift; insert is
		// found in the new list and skipped by continue out.
		out:for(int i = 0; i < tmp.length ; i++){
			if(tmp[i].equals("insert")){
				for(int j = 0; j < val.length; j++){
					if(tmp[i].equals(val[j])){
						continue out;
					}
				}
				((MetaGrid)this.grid).setCanInsert(Boolean.FALSE);
			}else if(tmp[i].equals("delete")){
				for(int j = 0; j < val.length; j++){
					if(tmp[i].equals(val[j])){
						continue out;
					}
				}
				((MetaGrid)this.grid).setCanDelete(Boolean.FALSE);
			}else if(tmp[i].equals("shift")){
				for(int j = 0; j < val.length; j++){
					if(tmp[i].equals(val[j])){
						continue out;
					}
				}
				((MetaGrid)this.grid).setCanShift(Boolean.FALSE);
			}else if(tmp[i].equals("bestWidth")){
				for(int j = 0; j < val.length; j++){
					if(tmp[i].equals(val[j])){
						continue out;
					}
				}
				((MetaGrid)this.grid).setBestWidth(Boolean.FALSE);
			}
		}
	}
	public final Object getValue(){
		return ((MetaGrid)this.grid).getOption();
	}
}
