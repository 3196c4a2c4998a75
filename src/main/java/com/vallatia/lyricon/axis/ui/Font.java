/*
 * Text sizes, each made once by FailureFactory.sp when the class loads and returned as a packed
 * long: page 24, back 26, body 15, label 12, caption 11. back is the largest, above page.
 */
package com.vallatia.lyricon.axis.ui;

import org.jetbrains.annotations.NotNull;

import unnamed.FailureFactory;

public final class Font {
	public static final @NotNull Font INSTANCE = new Font();

	private Font() {
	}

	private static final long page = FailureFactory.sp(24);

	public final long getPage_XSAIIZE() {
		return page;
	}

	private static final long back = FailureFactory.sp(26);

	public final long getBack_XSAIIZE() {
		return back;
	}

	private static final long body = FailureFactory.sp(15);

	public final long getBody_XSAIIZE() {
		return body;
	}

	private static final long label = FailureFactory.sp(12);

	public final long getLabel_XSAIIZE() {
		return label;
	}

	private static final long caption = FailureFactory.sp(11);

	public final long getCaption_XSAIIZE() {
		return caption;
	}
}
