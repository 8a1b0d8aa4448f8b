package com.vellelia.yigo.meta.util.compext.evaluator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

import org.junit.jupiter.api.Test;

/**
 * memoMatches runs the wrapped evaluator on an element it has not seen and remembers the answer.
 */
class StructuralEvaluatorTest {

	@Test
	void memoMatchesRunsTheWrappedEvaluator() {
		StructuralEvaluator evaluator = new StructuralEvaluator.Parent(new Evaluator.Tag("TextEditor"));
		MetaComponent root = new MetaButton();
		MetaComponent editor = new MetaTextEditor();
		MetaComponent button = new MetaButton();

		assertTrue(evaluator.memoMatches(root, editor));
		assertFalse(evaluator.memoMatches(root, button));
		// the second time the answer comes from the memo
		assertTrue(evaluator.memoMatches(root, editor));
	}
}
