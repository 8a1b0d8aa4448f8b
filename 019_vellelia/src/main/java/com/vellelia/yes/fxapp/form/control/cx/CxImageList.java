/*
 * Declares an ImageView subclass that adds no fields or behavior of its own.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.image.ImageView;

public class CxImageList extends ImageView {

}
