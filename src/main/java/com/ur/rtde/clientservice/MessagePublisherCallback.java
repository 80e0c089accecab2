/*
 * Callback contract for handing any RTDEMessage subtype onward, returning a boolean to report
 * whether publishing succeeded.
 */
package com.ur.rtde.clientservice;

import com.ur.rtde.messages.RTDEMessage;

public interface MessagePublisherCallback {
    <T extends RTDEMessage> boolean publishMsg(T msg);
}
