package com.calnenix.mobile.analytics;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A factor whose value is the address of the image the view shows.
 */
public class ImageContent extends ViewContent {

    /**
     * The image's address, or null when the value is not one.
     */
    public URL getImageUrl() {
        try {
            return new URL(String.valueOf(value));
        } catch (MalformedURLException ex) {
            SdkLog.warn("Not an image address for " + wtIdentifier + ": " + value);
            return null;
        }
    }
}
