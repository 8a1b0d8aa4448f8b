/*
 * Contract between a dictionary picker and the control hosting it: the picker reads the host's
 * selection settings and stored value and caption, writes a chosen value back through setValue,
 * and passes focus back or on.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.scene.input.KeyEvent;

public interface IDictHost { 

	public abstract IUnitBehavior getBehavior();
	public abstract boolean isAllowMultiSelection();
	public abstract boolean isIndependent();
	public abstract Object getStoredValue();

	public abstract String getStoredCaption();
	public abstract boolean setValue(Object userdata, boolean accept, boolean requestFocus, boolean validate) throws Throwable;
	public abstract void setFocusOwner();
	public abstract void requestNextFocus(KeyEvent ke);

	public abstract IComponent getComponent();

}
