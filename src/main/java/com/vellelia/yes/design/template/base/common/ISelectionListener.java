/*
 * One callback with no argument, announcing that a selection changed.
 */
package com.vellelia.yes.design.template.base.common;

public interface ISelectionListener {
	void fireSelectionChanged();
}
