/*
 * Reacts to a new selection in the data type combo. The selected item's string value is parsed
 * into a MappingDataType and handed to the DataInfoPane's updateUIVisible.
 */
package com.vellelia.yes.dev.permissionfilter;

import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.def.MappingDataType;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

//数据项类型改变
@SuppressWarnings({ "unchecked", "rawtypes" })
final class DataTypeChangeListener implements ChangeListener {
	DataTypeChangeListener(DataInfoPane pane) {
		this.pane = pane;
	}

	private DataInfoPane pane = null;

	@Override
	public final void changed(ObservableValue observable, Object oldV, Object newV) {
		// The listener is registered raw, so the new value is cast; the observed property must
		// hold BaseComboItem<String> entries.
		BaseComboItem<String> newComboItem = (BaseComboItem<String>) newV;
		pane.updateUIVisible(MappingDataType.parse(newComboItem.getValue()));
	}
}
