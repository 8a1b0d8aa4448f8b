// Stand-in for JavaFX 8's com.sun.javafx.scene.control.skin.LabeledSkinBase, whose JavaFX 17 form
// (javafx.scene.control.skin.LabeledSkinBase, extended here) takes no behaviour. This one owns a
// behaviour as JavaFX 8's did: it forwards the control's mouse events to it and reports changes
// of registered properties to handleControlPropertyChanged under a name; subclasses may add
// children after the text and graphic (impl_addChildren).
package com.sun.javafx.scene.control.skin;

import com.sun.javafx.scene.control.behavior.BehaviorBase;

import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Labeled;
import javafx.scene.input.MouseEvent;

public abstract class LabeledSkinBase<C extends Labeled, B extends BehaviorBase<C>>
		extends javafx.scene.control.skin.LabeledSkinBase<C> {

	private B behavior;

	private final EventHandler<MouseEvent> mouseHandler = e -> {
		if (behavior == null) {
			return;
		}
		if (e.getEventType() == MouseEvent.MOUSE_ENTERED) {
			behavior.mouseEntered(e);
		} else if (e.getEventType() == MouseEvent.MOUSE_EXITED) {
			behavior.mouseExited(e);
		} else if (e.getEventType() == MouseEvent.MOUSE_PRESSED) {
			behavior.mousePressed(e);
		} else if (e.getEventType() == MouseEvent.MOUSE_RELEASED) {
			behavior.mouseReleased(e);
		} else if (e.getEventType() == MouseEvent.MOUSE_DRAGGED) {
			behavior.mouseDragged(e);
		}
	};

	public LabeledSkinBase(final C labeled, final B behavior) {
		super(labeled);
		this.behavior = behavior;
		labeled.addEventHandler(MouseEvent.ANY, mouseHandler);
	}

	public final B getBehavior() {
		return behavior;
	}

	/** Changes of the property are reported to handleControlPropertyChanged(reference). */
	protected final void registerChangeListener(ObservableValue<?> property, String reference) {
		registerChangeListener(property, o -> handleControlPropertyChanged(reference));
	}

	protected void handleControlPropertyChanged(String propertyReference) {
	}

	/** After the text and graphic are set as children, subclasses may add more (JavaFX 8's hook). */
	@Override
	protected void updateChildren() {
		super.updateChildren();
		impl_addChildren(getChildren());
	}

	protected void impl_addChildren(ObservableList<Node> children) {
	}

	/** True when the labeled shows no text: it has none, or shows its graphic only. */
	protected boolean isIgnoreText() {
		Labeled labeled = getSkinnable();
		String text = labeled.getText();
		return text == null || text.isEmpty() || labeled.getContentDisplay() == ContentDisplay.GRAPHIC_ONLY;
	}

	@Override
	public void dispose() {
		C labeled = getSkinnable();
		if (labeled != null) {
			labeled.removeEventHandler(MouseEvent.ANY, mouseHandler);
		}
		if (behavior != null) {
			behavior.dispose();
			behavior = null;
		}
		super.dispose();
	}
}
