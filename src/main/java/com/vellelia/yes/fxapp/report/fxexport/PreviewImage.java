/*
 * An ImageView that PreviewPage uses for image and barcode cells.
 */
package com.vellelia.yes.fxapp.report.fxexport;

import javafx.scene.image.ImageView;

public class PreviewImage extends ImageView {

	public PreviewImage() {
		
	}
}
