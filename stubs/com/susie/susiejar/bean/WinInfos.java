/*
 * Working replacement for the susiejar library (com.susie.susiejar, not served by any registry):
 * the screen metrics that ApplicationTools.getWinInfos reads from the display.
 */
package com.susie.susiejar.bean;

public class WinInfos {

	/** Width in pixels. */
	private int width;

	/** Height in pixels. */
	private int height;

	/** Density in dots per inch (120, 160, 240, 320, ...). */
	private int densityDPI;

	public WinInfos(int width, int height, int densityDPI) {
		this.width = width;
		this.height = height;
		this.densityDPI = densityDPI;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getDensityDPI() {
		return densityDPI;
	}

	@Override
	public String toString() {
		return "WinInfos [width=" + width + ", height=" + height + ", densityDPI=" + densityDPI + "]";
	}
}
