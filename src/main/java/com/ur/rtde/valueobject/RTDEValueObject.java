package com.ur.rtde.valueobject;

/**
 * <p>
 * A value object that represents a RTDE value
 * </p>
 */
public interface RTDEValueObject<T>
{
    /**
     * Returns the object value
     */
    T getValue();

    /**
     * Compares this object with another object of the same type for equality
     */
    boolean isEqual(RTDEValueObject<T> o);

    /**
     * Returns the value size in bytes
     */
    int getValueSizeBytes();
}
