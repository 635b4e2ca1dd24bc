/*
 * Stand-in for the kbeanie image chooser's ChosenImage: a picked photo, copied into the chooser's
 * folder.
 */
package com.kbeanie.imagechooser.api;

public class ChosenImage {

	private final String filePathOriginal;
	private final String fileThumbnail;
	private final String mediaWidth;
	private final String mediaHeight;

	ChosenImage(String filePathOriginal, String fileThumbnail, String mediaWidth, String mediaHeight) {
		this.filePathOriginal = filePathOriginal;
		this.fileThumbnail = fileThumbnail;
		this.mediaWidth = mediaWidth;
		this.mediaHeight = mediaHeight;
	}

	public String getFilePathOriginal() {
		return filePathOriginal;
	}

	/** @return a smaller copy, or null when none was made */
	public String getFileThumbnail() {
		return fileThumbnail;
	}

	/** @return the width in pixels, or null when the file is no readable image */
	public String getMediaWidth() {
		return mediaWidth;
	}

	/** @return the height in pixels, or null when the file is no readable image */
	public String getMediaHeight() {
		return mediaHeight;
	}
}
