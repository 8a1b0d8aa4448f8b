/*
 * Marks an embedded object as an image, reported as type 1.
 */
package com.vellelia.yes.report.output;

public class OutputEmbedImage extends OutputEmbedObject {
	@Override
	public int getType() {
		// image embed object
		return 1;
	}
}
