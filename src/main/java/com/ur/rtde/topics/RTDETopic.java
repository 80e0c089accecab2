/*
 * Common contract of the input and output topic enums, which both take their byte size from the
 * topic type.
 */
package com.ur.rtde.topics;

public interface RTDETopic {
    String getName();
    RTDETopicType getTopicType();
    int getTopicByteSize();
}
