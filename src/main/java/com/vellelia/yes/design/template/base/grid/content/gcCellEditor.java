/*
 * Text-field editor bound to one cell model at a time: each text change and each loss of focus
 * write the field's text into the model, and the model's attribute notifications write its text
 * back into the field.
 */
package com.vellelia.yes.design.template.base.grid.content;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;

import java.util.Observable;
import java.util.Observer;

import javafx.scene.control.TextField;

public class gcCellEditor extends TextField implements Observer {

	// 编辑的对象
	private AbstractGridCellModel<?> model = null;

	public gcCellEditor() {

		// 增加焦点丢失侦听
		this.focusedProperty().addListener(new FocusLostListener(this));

		// 增加text属性变化侦听
		this.textProperty().addListener((ov, oldValue, newValue) -> {
			if (model != null) {
				model.setText(newValue);
			}
		});
	}

	// 设置对象
	public void setCellModel(AbstractGridCellModel<?> model) {
		// Detaches from the previous model so that model no longer refreshes this editor.
		if (this.model != null) {
			this.model.removeAttrObserver(this);
		}
		this.model = model;
		this.model.addAttrObserver(this);
	}

	public void pushValue() {
		if (model != null) {
			model.setText(this.getText());
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		if (model != null) {
			this.setText(model.getText());
		}
	}
}
