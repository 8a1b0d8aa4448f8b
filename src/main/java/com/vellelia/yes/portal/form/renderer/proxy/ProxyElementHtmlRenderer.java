/*
 * Abstract base for the proxy renderers, with helpers that turn a component model's layout, font
 * and box properties into inline CSS and HTML attribute strings. Each helper writes one
 * declaration per property the model sets, ends each with a space, and returns an empty string
 * when nothing is set. Subclasses can therefore concatenate the results and pass them to their
 * templates.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.portal.form.renderer.base.IElementHtmlRenderer;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;
import freemarker.template.utility.StringUtil;

/**
 * 代理组件
 */

public abstract class ProxyElementHtmlRenderer implements IElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		// Returns null, so a subclass that does not override render produces no HTML.
		return null;
	}

	/**
	 * Builds HTML attributes as one string, each ending in a space so the parts can be joined. The
	 * caption is HTML-escaped and inserted into a single-quoted value.
	 */
	public String getAttributes(BaseComponent model) {
		StringBuilder attributes = new StringBuilder();
		// Expects a non-null caption; an empty caption leaves out the name attribute.
		if (!model.getCaption().isEmpty()) {
			attributes.append("name = '" + StringUtil.XHTMLEnc(model.getCaption()) + "' ");
		}
		if (!model.isEnable()) {
			attributes.append("readonly = 'readonly' ");
		}
		return attributes.toString();
	}

	public String getElementStyle(BaseComponent model) {
		StringBuilder strBuilder = new StringBuilder();
		// Width appears only when set, but height falls back to 30px, so every element style
		// carries a height.
		if (model.getWidth() != null) {
			strBuilder.append("width: " + model.getWidth().toString() + "; ");
		}
		if (model.getHeight() != null) {
			strBuilder.append("height: " + model.getHeight().toString() + "; ");
		} else {
			strBuilder.append("height: 30px; ");
		}
		// -1 marks an unset offset; any other value is appended as it is, e.g. left 10 gives
		// "left: 10; ".
		if (model.getLeft() != -1) {
			strBuilder.append("left: " + model.getLeft() + "; ");
		}
		if (model.getRight() != -1) {
			strBuilder.append("right: " + model.getRight() + "; ");
		}
		if (model.getTop() != -1) {
			strBuilder.append("top: " + model.getTop() + "; ");
		}
		if (model.getBottom() != -1) {
			strBuilder.append("bottom: " + model.getBottom() + "; ");
		}
		// Margins and paddings are strings where empty means unset. Each side is written after its
		// shorthand, so in CSS a side value overrides the shorthand.
		if (!model.getMargin().isEmpty()) {
			strBuilder.append("margin: " + model.getMargin() + "; ");
		}
		if (!model.getLeftMargin().isEmpty()) {
			strBuilder.append("margin-left: " + model.getLeftMargin() + "; ");
		}
		if (!model.getRightMargin().isEmpty()) {
			strBuilder.append("margin-right: " + model.getRightMargin() + "; ");
		}
		if (!model.getTopMargin().isEmpty()) {
			strBuilder.append("margin-top: " + model.getTopMargin() + "; ");
		}
		if (!model.getBottomMargin().isEmpty()) {
			strBuilder.append("margin-bottom: " + model.getBottomMargin() + "; ");
		}
		if (!model.getPadding().isEmpty()) {
			strBuilder.append("padding: " + model.getPadding() + "; ");
		}
		if (!model.getLeftPadding().isEmpty()) {
			strBuilder.append("padding-left: " + model.getLeftPadding() + "; ");
		}
		if (!model.getRightPadding().isEmpty()) {
			strBuilder.append("padding-right: " + model.getRightPadding() + "; ");
		}
		if (!model.getTopPadding().isEmpty()) {
			strBuilder.append("padding-top: " + model.getTopPadding() + "; ");
		}
		if (!model.getBottomPadding().isEmpty()) {
			strBuilder.append("padding-bottom: " + model.getBottomPadding() + "; ");
		}
		// Only float types 2 and 3 produce a float declaration; any other value writes none.
		if (model.getFloatType() == 2) {
			strBuilder.append("float: left; ");
		} else if (model.getFloatType() == 3) {
			strBuilder.append("float: right; ");
		}
		if (!model.getDisplayType().isEmpty()) {
			strBuilder.append("display: " + model.getDisplayType() + "; ");
		}
		return strBuilder.toString();
	}

	public String getFontStyle(BaseComponent model) {
		StringBuilder fontboxStyle = new StringBuilder();
		// Font styling is skipped when the model has no style format or the format has no font.
		if (model.getStyleFormat() != null && model.getStyleFormat().getFont() != null) {
			// -1 means no size; any other size gets a px unit, e.g. 14 gives "font-size: 14px; ".
			if (model.getStyleFormat().getFont().getSize() != -1) {
				fontboxStyle.append("font-size: " + model.getStyleFormat().getFont().getSize() + "px; ");
			}
			if (!model.getStyleFormat().getFont().getName().isEmpty()) {
				fontboxStyle.append("font-family: " + model.getStyleFormat().getFont().getName() + "; ");
			}
			if (model.getStyleFormat().getFont().isBold()) {
				fontboxStyle.append("font-weight: bold; ");
			}
			if (model.getStyleFormat().getFont().isItalic()) {
				fontboxStyle.append("font-style: italic; ");
			}
		}
		return fontboxStyle.toString();
	}

	public String getBoxStyle(BaseComponent model) {
		StringBuilder boxStyle = new StringBuilder();
		// A bordered model gets no border declaration here, only a colour and radius if set.
		if (!model.isHasBorder()) {
			boxStyle.append("border: none; ");
		}
		if (!model.getBorderColor().isEmpty()) {
			boxStyle.append("border-color: " + model.getBorderColor() + "; ");
		}
		if (!model.getBorderRadius().isEmpty()) {
			boxStyle.append("border-radius: " + model.getBorderRadius() + "; ");
		}
		if (!model.getBackColor().isEmpty()) {
			boxStyle.append("background-color: " + model.getBackColor() + "; ");
			// background-image: none goes with every back colour so a background image cannot
			// cover the colour.
			boxStyle.append("background-image: none; ");
		}
		if (!model.getForeColor().isEmpty()) {
			boxStyle.append("color: " + model.getForeColor() + "; ");
		}
		return boxStyle.toString();
	}
}
