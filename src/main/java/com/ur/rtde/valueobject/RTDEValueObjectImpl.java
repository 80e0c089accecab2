package com.ur.rtde.valueobject;

import com.ur.rtde.topics.RTDETopicType;

import java.util.Objects;

/**
 * A value of one RTDE field with the wire type it is sent or received as.
 */
public class RTDEValueObjectImpl<T> implements RTDEValueObject<T> {
    private final T value;
    private final RTDETopicType topicType;

    public RTDEValueObjectImpl(T value, RTDETopicType topicType) {
        this.value = value;
        this.topicType = topicType;
    }

    public T getValue() {
        return value;
    }

    /**
     * Arrays are compared by content.
     */
    public boolean isEqual(RTDEValueObject<T> o) {
        // Only the values are compared, not the topic types. Two null values are equal, and an
        // Integer and a Long holding the same number differ.
        return o != null && Objects.deepEquals(value, o.getValue());
    }

    public int getValueSizeBytes() {
        return topicType.getByteSize();
    }
}
