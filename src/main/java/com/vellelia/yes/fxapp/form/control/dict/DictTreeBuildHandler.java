/*
 * Builds the picker's tree on demand by creating a DictTreeDataSource for the Dict's item key,
 * filter, and form and field keys. It then installs that source, clears the rebuild flag and
 * pushes the Dict's current value into the picker as its selection.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yes.fxapp.form.control.behavior.FxDictBehavior;
import com.vellelia.yes.fxapp.ui.handle.dict.DictTreeDataSource;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import javafx.event.Event;
import javafx.event.EventHandler;

final class DictTreeBuildHandler implements EventHandler<Event> {
	
	private Dict dict;
	
	DictTreeBuildHandler(Dict dict) {
		this.dict = dict;
	}

	@Override
	public final void handle(final Event event) {
		DictPicker dictPicker = (DictPicker)event.getSource();
		try {
			// The first time through, the picker has no source yet, so the rebuild is forced even
			// if the flag was false.
			this.dict.needRebuild = this.dict.needRebuild || dictPicker.getTreeDataSource() == null;
			if(!this.dict.needRebuild) {
				return;
			}
			// With no item key nothing is built and needRebuild stays true, so the next event
			// tries again.
			if (this.dict.itemKey != null && !this.dict.itemKey.isEmpty()) {
				IDictFilter dictFilter = this.dict.getDictFilter(this.dict.itemKey); 	
				DictTreeDataSource dataSource = new DictTreeDataSource(this.dict.ve, this.dict.itemKey, this.dict.root, this.dict.stateMask);
				dataSource.setDictFilter(dictFilter);
				dataSource.setFormKey(((FxDictBehavior)this.dict.getUnitBehavior()).getFormKey());
				dataSource.setFieldKey(((FxDictBehavior)this.dict.getUnitBehavior()).getFieldKey());
				// The source must be set before the value, because setSelectionValue resolves
				// values through the new source's expandTo.
				dictPicker.setTreeDataSource(dataSource);					
				this.dict.needRebuild = false;
				dictPicker.setSelectionValue(this.dict.getUnitData().getValue());
			}
		} catch (final Throwable e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
