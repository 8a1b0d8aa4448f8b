/*
 * Applies a panel's background image, background colour and overflow from its metadata onto a
 * BasePanel. When the metadata leaves the image or colour null or empty, the style of the panel's
 * theme, found through the form, is used instead.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.ImageUtil;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.ui.builder.UIBuilderUtil;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.theme.MetaIDTheme;
import com.vellelia.yigo.meta.form.component.theme.MetaStyle;

import javafx.scene.image.Image;

public class PanelBuilderUtil {

    private Form form = null;

    public PanelBuilderUtil(Form form) {
	this.form = form;
    }

    public void setPaneBackground(MetaPanel metaComponent, BasePanel jPanel) throws Throwable {
	String image = metaComponent.getBackImage();
	String backColor = null;
	MetaIDTheme metaTheme = UIBuilderUtil.findTheme(this.form, metaComponent);
	MetaStyle metaStyle = null;
	if (metaTheme != null) {
	    metaStyle = metaTheme.get("");
	}

	// The panel's own BackImage wins; the theme style is consulted only when that value is null or
	// empty.
	if (image == null || image.isEmpty()) {
	    if (metaStyle != null) {
		image = metaStyle.getProperty("BackImage");
	    }
	}

	Image bgImage = ImageUtil.getImage(image);
	// Nothing is set unless ImageUtil returns an image.
	if (bgImage != null) {
	    jPanel.setBackgroundImage(bgImage, metaComponent.getBackImagePosition(), metaComponent.isBackImageRepeatX(),
		    metaComponent.isBackImageRepeatY());
	}

	backColor = metaComponent.getBackColor();
	// Colour follows the same precedence, and it is applied only when one of the sources gives a
	// non-empty value.
	if ((backColor == null || backColor.isEmpty()) && metaStyle != null) {
	    backColor = metaStyle.getProperty("BackColor");
	}
	if (backColor != null && !backColor.isEmpty()) {
	    jPanel.setBackColor(backColor);
	}
    }

    public void setOverflow(MetaPanel metaComponent, BasePanel jPanel) {
	jPanel.setOverflowX(metaComponent.getOverflowX());
	jPanel.setOverflowY(metaComponent.getOverflowY());
    }

}
