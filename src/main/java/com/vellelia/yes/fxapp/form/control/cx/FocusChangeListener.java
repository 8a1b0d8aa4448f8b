/*
 * Keeps native input and caret animation in step with the text area's focus. The focus state is
 * read from the control rather than from the listener's arguments. On gaining focus under iOS, it
 * sends the window peer the text, its size and its node-to-scene transform. On losing focus, it
 * releases that input and resets the mouse-click flag that the behavior uses.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.sun.javafx.PlatformUtil;
import com.sun.javafx.geom.transform.Affine3D;
import com.sun.javafx.stage.WindowHelper;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Bounds;
import javafx.scene.control.TextArea;

/**
 * Responds to focus changes of the text area: requests or releases native
 * input on iOS and starts or stops the caret animation.
 */
final class FocusChangeListener implements ChangeListener<Boolean> {
    private CxTextAreaBehavior behavior;
    
    FocusChangeListener(CxTextAreaBehavior behavior) {
        this.behavior = behavior;
    }
    
    @Override
    public final void changed(ObservableValue<? extends Boolean> arg, Boolean oldVal, Boolean newVal) {
        TextArea parent = (TextArea)behavior.getControl();
        if (parent.isFocused()) {
            if (PlatformUtil.isIOS()) {
                Bounds bounds = parent.getBoundsInParent();
                // Width and height come from the bounds in the parent, and the 12 matrix entries
                // of the node-to-scene transform follow them in row order.
                double w = bounds.getWidth(), h = bounds.getHeight();
                Affine3D trans = CxTextAreaBehavior.calculateNodeToSceneTransform(parent);
                // getValueSafe yields an empty string instead of null when the area has no text.
                String text = parent.textProperty().getValueSafe();
                WindowHelper.getPeer(parent.getScene().getWindow())
                        .requestInput(text, 0, w, h,
                        trans.getMxx(), trans.getMxy(), trans.getMxz(), trans.getMxt(), 
                        trans.getMyx(), trans.getMyy(), trans.getMyz(), trans.getMyt(), 
                        trans.getMzx(), trans.getMzy(), trans.getMzz(), trans.getMzt()
                        );
            }
            // The caret starts animating right away unless focus came from a mouse click.
            if (!behavior.focusGainedByMouseClick) {
                behavior.setCaretAnimating(true);
            }
        } else {
            // The scene can already be gone when focus is lost, for example on removal, so release
            // is skipped when there is no scene.
            if (PlatformUtil.isIOS() && parent.getScene() != null) {
                WindowHelper.getPeer(parent.getScene().getWindow()).releaseInput();
            }
            // Cleared here so that the next focus gain starts animating the caret unless that gain
            // is itself flagged as a mouse click.
            behavior.focusGainedByMouseClick = false;
            behavior.setCaretAnimating(false);
        }
    }
}
