/*
 * When a radio button stops being a group head, clears its data binding and query flag and saves
 * the previous values so undo can restore them. The value is converted with
 * TypeConvertor.toBoolean, and a true value leaves everything unchanged, with doCmd returning
 * false.
 */
package com.vellelia.yes.dev.formdesign2.cmd.ref;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignRadioButton2;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;

import java.util.ArrayList;
import java.util.List;

public class ModifyRadioButtonIsGroupHeadCmd implements ICmd {
	
	private List<IPropertyObject> propertyObjects = null;
	/**
	 * Filled by doCmd in the same order as propertyObjects, so entry i belongs to button i.
	 */
	private ArrayList<MetaDataBinding> dataBindings = null;
	private ArrayList<Boolean> asQuerys = null;
	private Object value = null;
	
	public ModifyRadioButtonIsGroupHeadCmd(List<IPropertyObject> propertyObjects, Object value) {
		this.value = value;
		this.propertyObjects = propertyObjects;
		this.asQuerys = new ArrayList<Boolean>();
		this.dataBindings = new ArrayList<MetaDataBinding>();
	}

	@Override
	public boolean doCmd() {
		// 设为组头时不处理；取消组头时清除数据绑定和查询标记
		if (TypeConvertor.toBoolean(this.value)) {
			return false;
		}
		
		for(int i = 0, size = this.propertyObjects.size(); i < size; i++) {
			// Each property object is cast without a check, so the list must hold only radio
			// buttons.
			DesignRadioButton2 radioButton = (DesignRadioButton2)this.propertyObjects.get(i);
			MetaRadioButton mCom = (MetaRadioButton) radioButton.getMetaObject();
			// The old binding and query flag are saved before they are cleared, or undo could not
			// restore them.
			this.dataBindings.add(mCom.getDataBinding());
			this.asQuerys.add(mCom.isAsQuery());
			mCom.setDataBinding(null);
			mCom.setAsQuery(false);
		}
		return true;
	}

	@Override
	public void undoCmd() {
		// Restores each button from the saved entry at the same index, so propertyObjects must not
		// change between doCmd and undoCmd.
		for(int i = 0, size = this.propertyObjects.size(); i < size; i++) {
			DesignRadioButton2 radioButton = (DesignRadioButton2)this.propertyObjects.get(i);
			MetaRadioButton mCom = (MetaRadioButton) radioButton.getMetaObject();
			mCom.setDataBinding(this.dataBindings.get(i));
			mCom.setAsQuery(this.asQuerys.get(i));
		}
	}

}
