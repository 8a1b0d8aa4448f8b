/*
 * Codes for which plugin runs: 0 for none, 1 for A, 2 for B.
 */
package com.vellelia.yes.tools.env;

public class PluginState {
	public static final int NONE = 0;	//无运行的插件
	public static final int PLUGIN_A = 1;	//运行插件A
	public static final int PLUGIN_B = 2;	//运行插件B
}
