/*
 * Replays the scripts that MapDraw queued in cmdList while its page was not yet loaded.
 */
package com.vellelia.yes.fxapp.form.control;

public class MapDraw$JavaApp {
    final MapDraw mapDraw;
    public MapDraw$JavaApp(MapDraw mapDraw) {
        this.mapDraw = mapDraw;
    }

    // 执行页面加载完成前缓存的脚本
    public void initialize() {
        if (!mapDraw.cmdList.isEmpty()) {
            for (String cmd : mapDraw.cmdList) {
                try {
                    mapDraw.impl.getEngine().executeScript(cmd);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Cleared only after every command has been tried. Each failure is printed, so later
            // commands still run.
            mapDraw.cmdList.clear();
        }
    }
}
