/*
 * A holder of combo box items that can be set directly or refreshed from a unit context, with a
 * needBuild flag kept beside them.
 */
package com.vellelia.yigo.view.model.component.control;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import java.util.List;

/**
 * Gives a combo box its items.
 */
public interface IComboBoxHandler {
	public List<ComboBoxItem> getItems();
	public boolean needBuild();
	public void refreshItems(IUnitContext context) throws Throwable;
	public void setItems(List<ComboBoxItem> items);
	public void setNeedBuild(boolean needBuild);
}
