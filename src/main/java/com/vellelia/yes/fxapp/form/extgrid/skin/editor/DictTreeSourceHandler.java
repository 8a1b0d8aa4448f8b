/*
 * Fills a dictionary picker with a tree data source when an event arrives from it. It builds a
 * filter, records it on the behavior, and wraps the dict handler's root item in a
 * DictTreeDataSource that carries the filter, form key and field key. The picker gets that source,
 * then the editor re-applies the cell's current value to its control. A throwable at any step is
 * printed, and the steps after it are skipped.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.dict.DictPicker;
import com.vellelia.yes.fxapp.form.extgrid.behavior.DictBehavior;
import com.vellelia.yes.fxapp.ui.handle.dict.DictTreeDataSource;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import javafx.event.Event;
import javafx.event.EventHandler;

final class DictTreeSourceHandler implements EventHandler<Event> {
	private IDictHandler handler;

	private String dictKey;

	private DictBehavior behavior;

	private MetaDictProperties properties;

	private InplaceDictEditor editor;

	DictTreeSourceHandler(InplaceDictEditor editor, IDictHandler handler, String dictKey, DictBehavior behavior, MetaDictProperties properties) {
		this.editor = editor;
		this.handler = handler;
		this.dictKey = dictKey;
		this.behavior = behavior;
		this.properties = properties;
	}

	@Override
	public final void handle(Event event) {
		// The cast is outside the try, so an event whose source is not a DictPicker throws
		// ClassCastException to the caller instead of being printed.
		DictPicker picker = (DictPicker) event.getSource();
		try {
			IDictFilter filter = this.editor.getDictFilter(this.handler, this.dictKey, this.behavior.getTypeDefKey());
			this.behavior.setDictFilter(filter);
			ItemData root = this.handler.getRoot(this.editor.context.newUnitContext());
			DictTreeDataSource dataSource;
			(dataSource = new DictTreeDataSource(this.handler.getForm().getVE(), this.dictKey, root,
					this.properties.getStateMask())).setDictFilter(filter);
			dataSource.setFormKey(this.behavior.getFormKey());
			dataSource.setFieldKey(this.behavior.getFieldKey());
			picker.setTreeDataSource(dataSource);
			// This runs only after setTreeDataSource, so the current value is applied once the
			// picker already holds the new filtered tree.
			this.editor.setControlValue(this.editor.getUnitData().getValue());
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
