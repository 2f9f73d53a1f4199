/*
 * An IOException with a fixed message and no cause, so code that catches IOException from a
 * request also catches this one.
 */
package com.aldemex.libcore.net.exception;

import java.io.IOException;

/**
 * Raised before a request when the device has no connected network.
 */
public class NetworkNotAvailableException extends IOException {

    public NetworkNotAvailableException() {
        super("network not available");
    }
}
