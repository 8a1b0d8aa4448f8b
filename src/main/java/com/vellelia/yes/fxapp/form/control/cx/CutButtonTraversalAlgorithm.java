/*
 * Keeps focus traversal within an HTML editor skin on one node; it holds only the skin, and each
 * method ignores its arguments.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.sun.javafx.scene.traversal.Algorithm;
import com.sun.javafx.scene.traversal.Direction;
import com.sun.javafx.scene.traversal.TraversalContext;

import javafx.scene.Node;

/**
 * Every traversal request, whatever its direction, resolves to the cut button.
 */
final class CutButtonTraversalAlgorithm implements Algorithm {
	private HTMLEditorSkin skin;

	CutButtonTraversalAlgorithm(HTMLEditorSkin skin) {
		this.skin = skin;
	}

	@Override
	public final Node select(Node owner, Direction dir, TraversalContext context) {
		// The field is read from the skin on each call, so a later change to it takes effect.
		return skin.cutButton;
	}

	@Override
	public final Node selectFirst(TraversalContext context) {
		return skin.cutButton;
	}

	@Override
	public final Node selectLast(TraversalContext context) {
		return skin.cutButton;
	}
}
