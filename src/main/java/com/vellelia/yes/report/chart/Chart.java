/*
 * Chart object that draws itself onto a supplied Graphics2D.
 */
package com.vellelia.yes.report.chart;

import java.awt.Graphics2D;

public class Chart {
    public void draw(Graphics2D g2d)
    {
    }
}
