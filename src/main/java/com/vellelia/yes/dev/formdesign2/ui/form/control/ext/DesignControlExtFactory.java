/*
 * Builds the design-time graphic and preferred size for each extension control type. Type 276
 * becomes a Button captioned with the type name and 278 a TextField, and their preferred sizes
 * come from the control implementation. Every other type is shown as a theme image whose size is
 * fixed per type, or 0 for unlisted types.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_DesignControl2;
import com.vellelia.yes.dev.theme.ThemeReader;
import com.vellelia.yigo.common.def.ControlType;

import java.io.File;
import java.util.HashMap;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * 扩展控件工厂
 */
public class DesignControlExtFactory {

	private static String PATH_CONTROL = "control";
	// 类型与图片的对应关系
	private static HashMap<Integer, Image> conrolImageMap = new HashMap<Integer, Image>();
	
	public static Node createControlGraphic(int type) {
		Node ctrl = createControl(type);
		return ctrl;
	}
	
	private static Node createControl(int type) {
		if (type == 276) {
			return new Button(ControlType.toString(type));
		} else if (type == 278) {
			return new TextField();
		} else {
			Image img = loadImage(type);
			return new ImageView(img);
		}
	}
	
	
	/**根据类型加载设计图片
	 * @param type 组件类型
	 */
	private static Image loadImage(int type) {
		
		Image image;
		// A type's first call loads control/<type name>.png through ThemeReader and stores the
		// result in the static map; later calls for that type reuse the stored image.
		if(conrolImageMap.containsKey(type)){
			image = conrolImageMap.get(type);
			return image;
		}
		
		String typeKey = ControlType.toString(type);
		image = ThemeReader.loadImage(PATH_CONTROL + File.separator + typeKey + ".png");
		conrolImageMap.put(type, image);
		return image;
	}
	
	/**
	 * @param type 组件类型
	 * @param imp 控件实现
	 * @param width 宽度
	 */
	public static double computePrefHeight(int type, impl_DesignControl2 imp, double width) {
		switch (type) {
			// For example type 212 is 240 wide and 55 high, while an unlisted type returns 0 for
			// both.
			case 212:
			case 277:
			case 279:
			case 281:
				return 55d;
			case 218:
			case 272:
			case 275:
			case 286:
				return 40d;
			case 276:
			case 278:
				return imp.prefHeight(width);
			case 282:
				return 50d;
			case 283:
				return 30d;
			default:
				return 0d;
		}
	}
	
	/**
	 * @param type 组件类型
	 * @param imp 控件实现
	 * @param height 高度
	 */
	public static double computePrefWidth(int type, impl_DesignControl2 imp, double height) {
		switch (type) {
			case 212:
			case 277:
			case 279:
			case 283:
				return 240d;
			case 218:
			case 286:
				return 40d;
			case 272:
				return 120d;
			case 275:
				return 70d;
			case 276:
			case 278:
				// The width asks for the natural width with -1 rather than passing the height on.
				return imp.prefWidth(-1d);
			case 281:
				return 60d;
			case 282:
				return 45d;
			default:
				return 0d;
		}
	}

}
