/*
 * Callback that draws one embedded object at a position and size already converted into target
 * units.
 */
package com.vellelia.yes.report.print.transform;

import com.vellelia.yes.report.output.OutputEmbedObject;

public interface IEmbedExport<C extends ITransformContext> {

	void export(C ctx, OutputEmbedObject embedObject, int x, int y, int width, int height);
}
