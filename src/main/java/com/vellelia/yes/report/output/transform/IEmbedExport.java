/*
 * Called for each embedded object of a page, with its box already translated.
 */
package com.vellelia.yes.report.output.transform;

import com.vellelia.yes.report.output.OutputEmbedObject;

public interface IEmbedExport<C extends ITransformContext> {
	void export(C context, OutputEmbedObject emb, int x, int y, int w, int h);
}
