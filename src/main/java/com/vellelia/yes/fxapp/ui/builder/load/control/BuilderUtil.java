/*
 * Static helpers that copy layout and appearance settings from component metadata onto a built
 * component. Font and alignment come from the metadata's format and are skipped when there is
 * none. Margin and padding resolve each side from its own size string or from a shared fallback.
 * The graphic helper loads an image by name and sets it only when one is found. None of the
 * helpers keeps state; each changes only the given component.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.ImageUtil;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.tool.AlignmentUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;

import javafx.geometry.Pos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;

public class BuilderUtil {

	/**
	 * Builds a font from the metadata's name and size, with bold weight or a null weight and
	 * italic or regular posture. Nothing changes when the format or the font is missing.
	 */
	public static void setFontStyle(MetaComponent meta, BaseComponent component) {
		MetaFormat metaFormat = meta.getFormat();
		if (metaFormat != null) {
			MetaFont metaFont = metaFormat.getFont();
			if (metaFont != null) {
				Font font = Font.font(metaFont.getName(), metaFont.isBold() ? FontWeight.BOLD : null,
						metaFont.isItalic() ? FontPosture.ITALIC : FontPosture.REGULAR, metaFont.getSize());
				component.setFont(font);
			}
		}
	}

	/**
	 * The position comes from the horizontal and vertical codes through AlignmentUtil. A null
	 * result leaves the component's current alignment in place.
	 */
	public static void setAlignment(MetaComponent meta, BaseComponent component) {
		MetaFormat metaFormat = meta.getFormat();
		if (metaFormat != null) {
			int hAlign = metaFormat.getHAlign();
			int vAlign = metaFormat.getVAlign();
			Pos pos = AlignmentUtil.getAlignment(hAlign, vAlign);
			if (pos != null) {
				component.setAlignment(pos);
			}
		}
	}

	/**
	 * 设置组件外边距
	 */
	public static void setMargin(MetaComponent metaComponent, BaseComponent component) {
		// The overall margin is 0 when unset. Each side uses its own parsed size when given, and
		// otherwise that overall value. For example, if the margin parses to 5 and only the left
		// margin parses to 2, the sides come out as left 2, top 5, right 5 and bottom 5.
		int margin = 0;
		String s = metaComponent.getMargin();
		if (s != null && !s.isEmpty()) {
			margin = DefSize.parse(s).getSize();
		}

		int leftMargin = -1;
		s = metaComponent.getLeftMargin();
		if (s != null && !s.isEmpty()) {
			leftMargin = DefSize.parse(s).getSize();
		} else {
			leftMargin = margin;
		}

		int topMargin = -1;
		s = metaComponent.getTopMargin();
		if (s != null && !s.isEmpty()) {
			topMargin = DefSize.parse(s).getSize();
		} else {
			topMargin = margin;
		}

		int rightMargin = -1;
		s = metaComponent.getRightMargin();
		if (s != null && !s.isEmpty()) {
			rightMargin = DefSize.parse(s).getSize();
		} else {
			rightMargin = margin;
		}

		int bottomMargin = -1;
		s = metaComponent.getBottomMargin();
		if (s != null && !s.isEmpty()) {
			bottomMargin = DefSize.parse(s).getSize();
		} else {
			bottomMargin = margin;
		}
		
		component.setMargin(leftMargin, topMargin, rightMargin, bottomMargin);
	}

	/**
	 * 设置组件内边距
	 */
	public static void setPadding(MetaComponent metaComponent, BaseComponent component) throws Throwable {
		// Unlike margins, a side's own value wins only when it parses to more than 0. A side that
		// is unset, or that parses to 0 or less, takes the overall padding, which is 0 when unset.
		// For example, overall padding 4 with a left padding that parses to 0 gives left 4.
		int _padding = 0;
		String s = metaComponent.getPadding();
		if (s != null && !s.isEmpty()) {
			_padding = DefSize.parse(s).getSize();
		}

		int padding = -1;
		s = metaComponent.getLeftPadding();
		if (s != null && !s.isEmpty()) {
			padding = DefSize.parse(s).getSize();
		}
		int leftPadding = padding > 0 ? padding : _padding;

		padding = -1;
		s = metaComponent.getTopPadding();
		if (s != null && !s.isEmpty()) {
			padding = DefSize.parse(s).getSize();
		}
		int topPadding = padding > 0 ? padding : _padding;

		padding = -1;
		s = metaComponent.getRightPadding();
		if (s != null && !s.isEmpty()) {
			padding = DefSize.parse(s).getSize();
		}
		int rightPadding = padding > 0 ? padding : _padding;

		padding = -1;
		s = metaComponent.getBottomPadding();
		if (s != null && !s.isEmpty()) {
			padding = DefSize.parse(s).getSize();
		}
		int bottomPadding = padding > 0 ? padding : _padding;

		component.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
	}

	/**
	 * When ImageUtil returns null for the name, the component's graphic is not changed.
	 */
	public static void setGraphic(String graphic,
			BaseComponent component) {
		// 获取图标
		Image image = ImageUtil.getImage(graphic);
		if (image != null) {
			component.setGraphic(new ImageView(image));
		}
	}

}
