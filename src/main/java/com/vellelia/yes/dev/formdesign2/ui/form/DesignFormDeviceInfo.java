/*
 * Holds the size limits of the design canvas for a chosen device profile and converts lengths to
 * screen pixels. Profiles are rows of a width/height table, where row 0 (-1, -1) means adaptive
 * width and row 1 can be overwritten by setResolution. The table and DPI are static, so
 * setResolution and setDpi on one instance affect every instance.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.FormUIAspect2;

import java.awt.Toolkit;

public class DesignFormDeviceInfo {
    private static double[][] deviceMetrics = {
            {-1, -1},       //宽自适应
            {246 , 437},  //移动端
            {768, 1024},
    };
    //当前设备
    private int currentDevice = 0;
    //是否以设备模式显示
    private boolean limitMode = false;

    private double limitWidth = -1;

    private double limitHeight = -1;

    private static double DPI = 0;

    /**
     * Mobile mode takes row 1 unscaled; limitMode is not set here, so it stays false until
     * switchDevice runs.
     */
    public DesignFormDeviceInfo() {
        	if(FormUIAspect2.useMobile){
        		this.limitWidth = this.deviceMetrics[1][0];
                this.limitHeight = this.deviceMetrics[1][1];
        	}
        	else{
        		  this.limitWidth = this.deviceMetrics[currentDevice][0];
                  this.limitHeight = this.deviceMetrics[currentDevice][1];
        	}
    }


    public void switchDevice(int devNum) {
        currentDevice = devNum;
        if(currentDevice==1){
        	// Row 1 is scaled by 1.5: with the default row, 246x437 becomes 369x655.5.
        	limitWidth = this.deviceMetrics[currentDevice][0]*1.5;
            limitHeight = this.deviceMetrics[currentDevice][1]*1.5;
        }
        else{
        	this.limitWidth = this.deviceMetrics[currentDevice][0];
            this.limitHeight = this.deviceMetrics[currentDevice][1];
        }

        // Only the width -1 of row 0 turns limit mode off; an index outside 0 to 2 throws before
        // this point.
        if(limitWidth == -1) {
            limitMode = false;
        }else {
            limitMode = true;
        }
    }

    /**
     * Stores the size in row 1; in mobile mode the limits are that size scaled by 1.5, the same
     * scale switchDevice(1) applies.
     */
    public void setResolution(double DWidth, double DHeight){
        this.deviceMetrics[1][0] = DWidth;
        this.deviceMetrics[1][1] = DHeight;
        //将移动设备的分辨率放到1.5倍
        if(FormUIAspect2.useMobile){
            this.limitWidth = this.deviceMetrics[1][0]*1.5;
            this.limitHeight = this.deviceMetrics[1][1]*1.5;
        }else{
        	this.limitWidth = this.deviceMetrics[currentDevice][0];
            this.limitHeight = this.deviceMetrics[currentDevice][1];
        }

    }
    public double getLimitWidth() {
        return limitWidth;
    }

    public double getLimitHeight() {
        return limitHeight;
    }

    public boolean isLimitMode() {
        return limitMode;
    }
    
    
    public int getPx(double origin) {
    	double d = 160.0;
    	int screenDpi  = Toolkit.getDefaultToolkit().getScreenResolution();
		// With DPI nonzero this reduces to origin*screenDpi/160, so 100 at 96 dpi gives 60 after
		// truncation; while DPI is 0 it is 0/0, NaN, and the cast gives 0.
		origin =  origin * (DPI / d) * screenDpi / DPI;
		return (int) origin;
	}
    
    public void setDpi(double dpi) {
    	DPI = dpi;
    }
}
