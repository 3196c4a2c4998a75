/*
 * Fixed layout sizes stored as float constants: corner radii (r), heights (h), a spacing scale
 * from s0 to s6, page and card paddings, a tile size and a back width. Each getter returns its
 * constant unchanged. Nothing is computed, so changing a value here changes every caller of that
 * getter.
 */
package com.vallatia.lyricon.axis.ui;

import org.jetbrains.annotations.NotNull;

public final class Dim {

	public static final @NotNull Dim INSTANCE = new Dim();

	private Dim() {
	}

	private static final float rCard = 18.0f;
	/**
	 * rBtn is half of hBtn (23 of 46), and rChip is half of hChip (13 of 26).
	 */
	private static final float rBtn = 23.0f;
	private static final float rChip = 13.0f;
	private static final float rTile = 9.0f;
	private static final float rBar = 2.0f;

	public final float getRCard_D9Ej5fM() {
		return rCard;
	}

	public final float getRBtn_D9Ej5fM() {
		return rBtn;
	}

	public final float getRChip_D9Ej5fM() {
		return rChip;
	}

	public final float getRTile_D9Ej5fM() {
		return rTile;
	}

	public final float getRBar_D9Ej5fM() {
		return rBar;
	}

	private static final float hBtn = 46.0f;
	private static final float hChip = 26.0f;
	private static final float hLine = 1.0f;
	private static final float hBar = 3.0f;

	public final float getHBtn_D9Ej5fM() {
		return hBtn;
	}

	public final float getHChip_D9Ej5fM() {
		return hChip;
	}

	public final float getHLine_D9Ej5fM() {
		return hLine;
	}

	public final float getHBar_D9Ej5fM() {
		return hBar;
	}

	/**
	 * The spacing steps grow with the digit, from 3 at s0 to 20 at s6.
	 */
	private static final float s0 = 3.0f;
	private static final float s1 = 4.0f;
	private static final float s2 = 6.0f;
	private static final float s3 = 8.0f;
	private static final float s4 = 12.0f;
	private static final float s5 = 16.0f;
	private static final float s6 = 20.0f;

	public final float getS0_D9Ej5fM() {
		return s0;
	}

	public final float getS1_D9Ej5fM() {
		return s1;
	}

	public final float getS2_D9Ej5fM() {
		return s2;
	}

	public final float getS3_D9Ej5fM() {
		return s3;
	}

	public final float getS4_D9Ej5fM() {
		return s4;
	}

	public final float getS5_D9Ej5fM() {
		return s5;
	}

	public final float getS6_D9Ej5fM() {
		return s6;
	}

	/**
	 * padCard equals s5, padPageH equals s6 and padPageTop equals s4, yet each is its own
	 * constant, so editing the scale leaves these paddings as they are.
	 */
	private static final float padCard = 16.0f;
	private static final float padPageH = 20.0f;
	private static final float padPageTop = 12.0f;
	private static final float padPageBottom = 4.0f;

	public final float getPadCard_D9Ej5fM() {
		return padCard;
	}

	public final float getPadPageH_D9Ej5fM() {
		return padPageH;
	}

	public final float getPadPageTop_D9Ej5fM() {
		return padPageTop;
	}

	public final float getPadPageBottom_D9Ej5fM() {
		return padPageBottom;
	}

	private static final float tileSize = 30.0f;

	public final float getTileSize_D9Ej5fM() {
		return tileSize;
	}

	private static final float backWidth = 28.0f;

	public final float getBackWidth_D9Ej5fM() {
		return backWidth;
	}
}
