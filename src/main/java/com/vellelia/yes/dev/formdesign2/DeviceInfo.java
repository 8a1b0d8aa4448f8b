/*
 * Describes a device screen by name, physical size in millimetres, css (dp) size and pixel size.
 * Values are set only through ofPhi, because every setter is private. ofPhi takes the physical
 * size and the css width, derives the css height from the physical aspect ratio, and converts both
 * css sizes to pixels with a DPHelper built from the millimetre width and css width.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.dev.formdesign2.ui.form.base.DPHelper;

/**
 * 具有相同物理像素的设备，如果密度不一样，在css上就会以不同的分辨率显示。简单的说，不管是高密度还是低密度，设备的物理像素数量是不变的。
 * 物理像素数除以密度就得到css分辨率。
 */
public class DeviceInfo {

	private String name = "";
	
	/**
	 * The pixel, millimetre-width and css sizes start at -1, and the millimetre height starts at
	 * 0, until ofPhi sets them.
	 */
	private double pixWidth = -1;

	private double pixHeight = -1;

	private double mmWidth = -1;

	private double mmHeight = 0;

	private double dpWidth = -1;

	private double dpHeight = -1;
	
	/**
	 * 设备名称 
	 */
	private void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置设备的像素宽度
	 */
	private void setPixWidth(double pixWidth) {
		this.pixWidth = pixWidth;
	}

	/**
	 * 设置设备的像素高度
	 */
	private void setPixHeight(double pixHeight) {
		this.pixHeight = pixHeight;
	}

	/**
	 * 设置毫米单位下的宽度
	 */
	private void setMMWidth(double mmWidth) {
		this.mmWidth = mmWidth;
	}

	/**
	 * 设置毫米单位下的高度
	 */
	private void setMMHeight(double mmHeight) {
		this.mmHeight = mmHeight;
	}

	/**
	 * 设置css下的宽度
	 */
	private void setDPWidth(double dpWidth) {
		this.dpWidth = dpWidth;
	}

	/**
	 * 设置css下的高度
	 */
	private void setDPHeight(double dpHeight) {
		this.dpHeight = dpHeight;
	}
	
	/**
	 * 由物理尺寸和css宽度创建，css高度按物理宽高比推算
	 */
	public static DeviceInfo ofPhi(String name,double mmWidth,double mmHeight,double dpWidth){
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setName(name);
		deviceInfo.setMMWidth(mmWidth);
		deviceInfo.setMMHeight(mmHeight);
		
		DPHelper helper = DPHelper.of(mmWidth, dpWidth);
		deviceInfo.setDPWidth(dpWidth);
		// The css height keeps the physical aspect ratio. For example, 60 mm by 120 mm with a css
		// width of 360 gives 360/60*120 = 720. An mmWidth of 0 yields an infinite or NaN height,
		// because double division does not throw.
		double dpHeight = dpWidth/mmWidth*mmHeight;
		deviceInfo.setDPHeight(dpHeight);
		// Pixel sizes come from the helper's conversion of the css sizes, using the same ratio
		// that was built from mmWidth and dpWidth.
		deviceInfo.setPixWidth(helper.trans(dpWidth));
		deviceInfo.setPixHeight(helper.trans(dpHeight));
		
		
		return deviceInfo;
	}
	
	
	/**
	 * 获取指定设备的名字
	 */
	public String getName() {
		return name;
	}
	
	public double getPixWidth() {
		return pixWidth;
	}

	public double getPixHeight() {
		return pixHeight;
	}

	public double getMMWidth() {
		return mmWidth;
	}

	/**
	 * Returns the millimetre height despite the extra letter in its name.
	 */
	public double getPMMHeight() {
		return mmHeight;
	}

	
}
