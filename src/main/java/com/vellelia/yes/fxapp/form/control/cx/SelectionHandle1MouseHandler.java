/*
 * Drags the first selection handle, which moves the start of the selection while the anchor stays
 * at its larger end. It maps the pointer to a character, clamps it at the anchor, adjusts for line
 * breaks and hands the result to the skin to position the caret.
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

final class SelectionHandle1MouseHandler implements EventHandler<MouseEvent> {
	private CxTextAreaSkin skin;

	SelectionHandle1MouseHandler(CxTextAreaSkin skin) {
		this.skin = skin;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent e = (MouseEvent) event;
		TextArea textInput = (TextArea) this.skin.getSkinnable();
		Text text = this.skin.getTextNode();
		Point2D textLoc = text.localToScene(0, 0);
		// The pointer's scene position is moved into the text node's space and corrected by the
		// press offset and the handle's size. The result is then passed through
		// translateCaretPosition before the hit test.
		Point2D me = new Point2D(e.getSceneX() - textLoc.getX() + 10.0 - this.skin.pressX
				+ this.skin.selectionHandle1.getWidth() / 2.0,
				e.getSceneY() - textLoc.getY() - this.skin.pressY + this.skin.selectionHandle1.getHeight() + 5.0);
		HitInfo hit = text.impl_hitTestChar(this.skin.translateCaretPosition(me));
		int pos = hit.getCharIndex();
		// If the anchor is the smaller end, the ends are swapped so that the anchor becomes the
		// larger index and this handle moves the smaller one.
		if (textInput.getAnchor() < textInput.getCaretPosition()) {
			textInput.selectRange(textInput.getCaretPosition(), textInput.getAnchor());
		}
		if (pos > 0) {
			// The start cannot pass the anchor. With anchor 10, a hit at 12 is treated as 10.
			if (pos >= textInput.getAnchor()) {
				pos = textInput.getAnchor();
			}
			// The caret is moved to pos only to read its shape, and the original position is
			// restored afterwards.
			int oldPos = text.getImpl_caretPosition();
			text.setImpl_caretPosition(pos);
			PathElement element = text.getImpl_caretShape()[0];
			if (element instanceof MoveTo) {
				MoveTo moveTo = (MoveTo) element;
				// If the caret top at pos lies below the pointer, pos starts a later line than the
				// pointer, so the hit steps back one character.
				if (moveTo.getY() > e.getY() - this.skin.getTextTranslateY()) {
					hit.setCharIndex(pos - 1);
				}
			}
			text.setImpl_caretPosition(oldPos);
		}
		this.skin.positionCaret(hit, true,false);
		// Consumed so that the drag does not also reach other mouse handlers.
		e.consume();
	}
}
