package com.ur.rtde.messages;

import com.ur.rtde.recipe.RTDERecipe;

/**
 * One RTDE protocol message together with the recipe it belongs to.
 */
public interface RTDEMessage {
    /**
     * Get the {@link RTDEMessageType} of the message.
     * @return {@link RTDEMessageType}
     */
    RTDEMessageType getMessageType();

    /**
     * Get the entire message which was sent over the server. If the server sent just a part of the message, it will be
     * discarded.
     * @return the complete message bytes
     */
    byte[] getMessage();

    /**
     * Verifies if the message is finished or not
     * @return {@link Boolean} true if the message is finished or complete, otherwise false
     */
    boolean isValid();

    /**
     * Bytes to send for this message, as opposed to getMessage, which returns the bytes received.
     */
    byte[] buildPayload();

    /**
     * Recipe whose topics define how the payload is laid out.
     */
    RTDERecipe getRecipe();
}
