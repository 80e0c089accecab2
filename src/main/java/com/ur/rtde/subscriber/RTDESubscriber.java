/*
 * Subscriber contract: names a single topic and receives value objects through handleMessage.
 */
package com.ur.rtde.subscriber;

import com.ur.rtde.topics.RTDETopic;
import com.ur.rtde.valueobject.RTDEValueObject;

public interface RTDESubscriber {
    void handleMessage(RTDEValueObject valueObject);

    RTDETopic getTopic();
}
