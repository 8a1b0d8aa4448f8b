/*
 * Each call returns an anonymous SpinnerDoubleEditor subclass. The bounds and initial value go to
 * the base constructor. Once the base class has built its node, the override sets that spinner's
 * step to this factory's step.
 */
package com.vellelia.yes.design.basis.prop.editor.factory;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.design.basis.prop.editor.SpinnerDoubleEditor;

import javafx.scene.Node;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;

/**
 * Decimal spinner editors, all with the same bounds and initial value; the step (1 unless given)
 * is what one arrow click adds or takes off.
 */
public class SpinnerPropDoubleEditorFactory implements IPropertyEditorFactory {

	private double min = 0;

	private double max = 0;

	private double init = 0;

	private double step = 1;

	public SpinnerPropDoubleEditorFactory(double min, double max, double init) {
		this(min, max, init, 1);
	}

	public SpinnerPropDoubleEditorFactory(double min, double max, double init, double step) {
		this.min = min;
		this.max = max;
		this.init = init;
		this.step = step;
	}

	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj, Property prop) {
		return new SpinnerDoubleEditor(min, max, init) {
			@Override
			public Node getEditorNode(IConfigEnv env, IPropertyObject object, Property property) {
				// The step is applied only when the node is a Spinner whose value factory is a
				// DoubleSpinnerValueFactory. Any other node is returned as the base class built
				// it.
				Node node = super.getEditorNode(env, object, property);
				if (node instanceof Spinner) {
					SpinnerValueFactory<?> svf = ((Spinner<?>) node).getValueFactory();
					// E.g. a step of 0.5 makes one up-arrow click move 1.0 to 1.5.
					if (svf instanceof SpinnerValueFactory.DoubleSpinnerValueFactory) {
						((SpinnerValueFactory.DoubleSpinnerValueFactory) svf).setAmountToStepBy(step);
					}
				}
				return node;
			}
		};
	}
}
