/*
 * Gives the tool bar the value, focus and type methods of a component, though it does not extend
 * IComponent, plus operations it finds, removes and enables by key.
 */
package com.vellelia.yigo.view.model.component.bar;


/**
 * The tool bar of a form.
 */
public interface IToolBar {
	public boolean canReceiveFocus();
	public void clear();
	public boolean containsKey(String key);
	public int getComponentType();
	public Object getOldValue();
	public String getStringValue();
	public String getTagName();
	public String getText();
	public Object getValue();
	public boolean isSupportDataBinding();
	public void remove(String key);
	public void requestFocus();
	public void setEnable(boolean flag);
	public void setOperationEnable(String key,boolean isEnable);
	public void setRequiredMark(boolean requiredMark);
}
