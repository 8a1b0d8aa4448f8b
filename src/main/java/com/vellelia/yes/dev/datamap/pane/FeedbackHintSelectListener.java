/*
 * Adds a feedback object for the key chosen in the chooser's hint combo, placing it on the canvas
 * and recording it in the meta model. The key comes from the combo's current selection, not from
 * the listener arguments. A null selection, or a key the chooser already holds, does nothing, so
 * each key gets one object.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackCollection;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackObject;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class FeedbackHintSelectListener implements ChangeListener<BaseComboItem<String>> {

	private DataMapFeedbackChooser chooser;

	FeedbackHintSelectListener(DataMapFeedbackChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public final void changed(ObservableValue<? extends BaseComboItem<String>> o, BaseComboItem<String> oldVal, BaseComboItem<String> newVal) {		
		BaseComboItem<String> item;
		if ((item = this.chooser.hintCombo.getSelectionModel().getSelectedItem()) != null) {
			String key = item.getValue();
			if (this.chooser.getObject(key) == null) {
				MetaFeedbackObject metaObject = new MetaFeedbackObject();
				metaObject.setKey(key);
				DataMapFeedbackObject object = new DataMapFeedbackObject(this.chooser, metaObject, this.chooser.canvas, null);
				// Placement and layout must run first, because the object's bounds are copied into
				// the meta object just below.
				this.chooser.relocateObject(object);
				object.calcLayout();
				this.chooser.canvas.addObject(object);
				this.chooser.addObject(object);
				metaObject.setX(object.getX());
				metaObject.setY(object.getY());
				metaObject.setWidth(object.getWidth());
				metaObject.setHeight(object.getHeight());
				// The collection is created and attached to the data map on first use.
				if (this.chooser.metaFeedbackCollection == null) {
					this.chooser.metaFeedbackCollection = new MetaFeedbackCollection();
					this.chooser.metaDataMap.setFeedbackCollection(this.chooser.metaFeedbackCollection);
				}
				this.chooser.metaFeedbackCollection.add(metaObject);
			}
		}	
	

	}
}
