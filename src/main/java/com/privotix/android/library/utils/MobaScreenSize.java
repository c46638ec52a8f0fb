package com.privotix.android.library.utils;

/**
 * Width and height of the screen in pixels.
 */
public class MobaScreenSize {

	private final int width;
	private final int height;

	public MobaScreenSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
