/*
 * Applies panel-level styling from the meta: overflow on both axes, plus a background image and
 * color. The image and color fall back to the panel theme's style entry when the meta leaves them
 * null or empty.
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

/**
 * 面板构建工具
 */
public class PanelBuilderUtil {
	/**
	 * Form used only to look up the panel's theme.
	 */
	private Form form = null;
	
	/**
	 * 构建函数
	 * @param form
	 */
	public PanelBuilderUtil(Form form) {
		this.form = form;
	}
	
	/* 设置背景 */
	public void setPaneBackground(MetaPanel metaPanel, BasePanel panel) throws Throwable{
		String backImage = metaPanel.getBackImage();
		MetaIDTheme metaTheme = UIBuilderUtil.findTheme(this.form,metaPanel);
		MetaStyle metaStyle = null;
		if(metaTheme!=null) {
			// The style is read under the empty key from the theme found for this panel; without a
			// theme, no fallback happens.
			metaStyle = metaTheme.get("");
		}
		if((backImage==null || backImage.isEmpty()) && metaStyle!=null) {
			backImage = metaStyle.getProperty("BackImage");
		}
		// Only a non-null image is applied, together with the meta's position and repeat flags.
		Image image = ImageUtil.getImage(backImage);
		if (image != null) {
			panel.setBackgroundImage(image,metaPanel.getBackImagePosition(),metaPanel.isBackImageRepeatX(),metaPanel.isBackImageRepeatY());
		}
		
		String backColor = metaPanel.getBackColor();	
		if((backColor==null||backColor.isEmpty()) && metaStyle!=null) {
			backColor = metaStyle.getProperty("BackColor");
		}
		// The color is set only when one of the two sources gives a non-empty string.
		if (backColor != null && backColor.isEmpty()==false) {
			panel.setBackColor(backColor);
		}
	}
	
	/**
	 * 设置面板X和Y方向的溢出策略
	 * @param metaPanel
	 * @param panel
	 */
	public void setOverflow(MetaPanel metaPanel,BasePanel panel) {
		panel.setOverflowX(metaPanel.getOverflowX());
		panel.setOverflowY(metaPanel.getOverflowY());
	}
}
