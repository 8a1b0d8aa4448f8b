/*
 * Drags the second selection handle, which moves the end of the selection while the anchor stays
 * at its smaller end. It maps the pointer to a character, keeps it at least two past the anchor,
 * adjusts for line breaks and then positions the caret.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.text.HitInfo;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.control.TextArea;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.PathElement;
import javafx.scene.text.Text;

final class SelectionHandle2MouseHandler implements EventHandler<MouseEvent> {
	private CxTextAreaSkin skin;

	SelectionHandle2MouseHandler(CxTextAreaSkin skin) {
		this.skin = skin;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent e = (MouseEvent) event;
		TextArea textInput = (TextArea) this.skin.getSkinnable();
		Text text = this.skin.getTextNode();
		Point2D textLoc = text.localToScene(0, 0);
		// The pointer's scene position is moved into text node space, corrected by the press
		// offset and half the handle width, and raised by 6 before translateCaretPosition.
		Point2D me = new Point2D(e.getSceneX() - textLoc.getX() + 10.0 - this.skin.pressX + this.skin.selectionHandle2.getWidth() / 2.0, e.getSceneY() - textLoc.getY() - this.skin.pressY - 6.0);
		HitInfo hit = text.impl_hitTestChar(this.skin.translateCaretPosition(me));
		int pos = hit.getCharIndex();
		// If the anchor is the larger end, the ends are swapped so that the anchor becomes the
		// smaller index and this handle moves the larger one.
		if (textInput.getAnchor() > textInput.getCaretPosition()) {
			textInput.selectRange(textInput.getCaretPosition(), textInput.getAnchor());
		}
		if (pos > 0) {
			// With anchor 5 and length 20, a hit at 6 becomes min(7, 20) = 7. With length 6 it
			// stays at 6.
			if (pos <= textInput.getAnchor() + 1) {
				pos = Math.min(textInput.getAnchor() + 2, textInput.getLength());
			}
			int oldPos = text.getImpl_caretPosition();
			text.setImpl_caretPosition(pos);
			// The caret is set to pos only to read its shape. If its top lies below the pointer,
			// the hit steps back one character, and the old caret is then restored.
			PathElement element = text.getImpl_caretShape()[0];
			if (element instanceof MoveTo) {
				MoveTo moveTo = (MoveTo) element;
				if (moveTo.getY() > e.getY() - this.skin.getTextTranslateY()) {
					hit.setCharIndex(pos - 1);
				}
			}
			text.setImpl_caretPosition(oldPos);
			// Unlike the first handle, the caret moves only for a hit past index 0.
			this.skin.positionCaret(hit, true,false);
		}
		e.consume();
	}
}
