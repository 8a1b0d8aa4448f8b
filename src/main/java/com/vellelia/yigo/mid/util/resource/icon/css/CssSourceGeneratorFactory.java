package com.vellelia.yigo.mid.util.resource.icon.css;

import com.vellelia.yigo.mid.util.resource.icon.css.generator.ButtonGenerator;
import com.vellelia.yigo.mid.util.resource.icon.css.generator.DefaultGenerator;
import com.vellelia.yigo.mid.util.resource.icon.css.generator.ICSSSourceGenerator;
import com.vellelia.yigo.mid.util.resource.icon.css.generator.MenuGenerator;
import com.vellelia.yigo.mid.util.resource.icon.css.generator.ToolBarGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the CSS generator of an icon's scene by the generators' tags; an icon with no scene takes
 * the default generator, an unknown scene none.
 */
public class CssSourceGeneratorFactory {

	/**
	 * Filled only in the static block and only read after that.
	 */
	private static final Map<String, ICSSSourceGenerator> generators = new HashMap<String, ICSSSourceGenerator>();

	static {
		register(new DefaultGenerator());
		register(new ButtonGenerator());
		register(new MenuGenerator());
		register(new ToolBarGenerator());
	}

	private static void register(ICSSSourceGenerator generator) {
		// Each generator needs its own tag. A second generator with the same tag replaces the
		// first.
		generators.put(generator.getTag(), generator);
	}

	public static ICSSSourceGenerator getGenerator(String scene) {
		if (scene == null || scene.isEmpty()) {
			return generators.get(DefaultGenerator.CSS_TAG);
		}
		// The scene must match a tag exactly, case included. An unknown scene gives null.
		return generators.get(scene);
	}
}
