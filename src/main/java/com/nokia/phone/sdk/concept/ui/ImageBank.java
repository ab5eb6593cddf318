package com.nokia.phone.sdk.concept.ui;

import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

/**
 * The images that the host holds for the running MIDlet (such as its icons), by index.
 */
public class ImageBank {

    /**
     * @param index the index of the image
     * @return the image, or null when the host holds none at that index
     */
    public static GDIImage getImage(int index) {
        return GDIImage.getBankImage(index);
    }
}
