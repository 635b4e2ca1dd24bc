/*
 * Stand-in for the kbeanie image chooser's ImageChooserListener: gets the picked photo.
 */
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {

	void onImageChosen(ChosenImage image);

	void onError(String reason);
}
