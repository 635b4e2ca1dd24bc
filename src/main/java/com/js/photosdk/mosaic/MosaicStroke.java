/*
 * Holds one mosaic stroke: its drawn path and the chosen mode.
 */
package com.js.photosdk.mosaic;

import android.graphics.Path;

public final class MosaicStroke
{
    /*所选的马赛克/模糊*/
    public int mode;

    /*马赛克路径图*/
    public Path path;
}
