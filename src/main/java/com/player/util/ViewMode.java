package com.player.util;

/**
 * How a model is shown. The view element's viewmodel attribute names one of them; the default
 * mode keeps the model's own.
 */
public enum ViewMode {
	VIEWMODE_DEFAULT("default"),
	VIEWMODE_PLANE("plane"),
	VIEWMODEL_LINEFLAT("lineflat"),
	VIEWMODEL_WIDE_ANGLE("wideangle");

	private final String name;

	ViewMode(String name) {
		this.name = name;
	}

	/**
	 * An unknown or missing name gives the default mode.
	 */
	public static ViewMode fromName(String name) {
		for (ViewMode mode : values()) {
			if (mode.name.equals(name)) {
				return mode;
			}
		}
		return VIEWMODE_DEFAULT;
	}
}
