package com.vellelia.yes.fxapp.form.dictview;

import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Passes the selected item to the view handler's rowClick on a single click and to rowDblClick on
 * a double click, each only when the view metadata defines that event. In JavaFX a double click
 * first sends an event with click count 1, so rowClick runs before rowDblClick; higher click
 * counts are ignored.
 */
final class DictViewMouseHandler implements EventHandler<MouseEvent> {
	private DictView dictView;
	DictViewMouseHandler(DictView dictView) {
		this.dictView = dictView;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent me = event;
		if(me.getClickCount() == 1) {
			MetaDictView metaObj = (MetaDictView)this.dictView.getMetaObject();
			if(metaObj.getRowClick() != null) {
				DictViewItem item = (DictViewItem)dictView.impl.getSelectionModel().getSelectedItem();
				this.dictView.handler.rowClick(dictView, item);
			}
		} else if(me.getClickCount() == 2) {
			MetaDictView metaObj = (MetaDictView)this.dictView.getMetaObject();
			if(metaObj.getRowDblClick() != null) {
				DictViewItem item = (DictViewItem)dictView.impl.getSelectionModel().getSelectedItem();
				this.dictView.handler.rowDblClick(dictView, item);
			}
		}
	}
}
