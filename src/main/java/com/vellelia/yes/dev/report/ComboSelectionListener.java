/*
 * Listens for a change of combo selection and, when the body aspect's enableEvent flag is set, has
 * the aspect run a margin command built from the chosen item's value as text.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ComboSelectionListener implements ChangeListener<ComboItem>
{
	private ReportBodyAspect bodyAspect;
	
	ComboSelectionListener(ReportBodyAspect bodyAspect)
	{
		this.bodyAspect = bodyAspect;
	}
	
	@Override
	public final void changed(ObservableValue<? extends ComboItem> observable, ComboItem oldValue, ComboItem newValue)
	{
		ComboItem item = newValue;
		
		// While enableEvent is false, every selection change is ignored.
		if (this.bodyAspect.enableEvent)
		{
			// A cleared selection (null) issues no command.
			if (item != null)
			{
				this.bodyAspect.doSelectionCmd(new MarginCmdFactory(this), item.getValue().toString());
			}
		}
	}
}
