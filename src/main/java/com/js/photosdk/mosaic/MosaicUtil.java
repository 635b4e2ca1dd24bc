package com.js.photosdk.mosaic;

/**
 * Holds the item-type and effect enums used by the mosaic tools.
 */
public final class MosaicUtil {
    /*单个条目类型的枚举类*/
    public enum MosaicType {
        /*马赛克*/
        MOSAIC,
        /*橡皮擦*/
        ERASER,
    }

    /*马赛克效果*/
    public enum Effect {
        /*马赛克*/
        MOSAIC,
        /*模糊*/
        BLUR
    }

}
