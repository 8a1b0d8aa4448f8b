package com.vellelia.yes.dev.prop2.editor1.dialog.factory;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;

/**
 * Builds property dialogs and converts a property's value to and from the text shown for it.
 */
public interface IPropertyDialogFactory {

	/**
	 * 根据对象和属性构造新的配置对话框 
	 * @param obj
	 * @param prop
	 * @return
	 */
	public AbstractPropDialog newDialog(IPropertyObject obj, Property prop);
	
	/**
	 * 将配置对象转换为字符串
	 * @param value
	 * @return
	 */
	public String toString(Object value);
	
	/**
	 * 将字符串转换为配置对象
	 * @param value
	 * @param strValue
	 * @return
	 */
	public Object toObject(Object value, String strValue);
	
	/**
	 * 供DialogFactory中构造dialog使用
	 * @return
	 */
	public Object getParameter();
	
}
