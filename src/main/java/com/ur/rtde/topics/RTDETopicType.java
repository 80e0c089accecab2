/*
 * Gives each RTDE value type a name and a fixed byte width, which the topic enums read through
 * getByteSize. A vector's width is its element count times the element size, e.g. VECTOR6D is 6 ×
 * 8 = 48 and VECTOR6UINT32 is 6 × 4 = 24.
 */
package com.ur.rtde.topics;

public enum RTDETopicType {
    BOOL("BOOL", 1),
    UINT8("UINT8", 1),
    UINT32("UINT32", 4),
    UINT64("UINT64", 8),
    INT32("INT32", 4),
    DOUBLE("DOUBLE", 8),
    VECTOR3D("VECTOR3D", 24),
    VECTOR6D("VECTOR6D", 48),
    VECTOR6INT32("VECTOR6INT32", 24),
    VECTOR6UINT32("VECTOR6UINT32", 24),
    STRING("STRING", 0); //Place holder for String types;

    private final String name;
    private final int byteSize;

    RTDETopicType(String name, int byteSize) {
        this.name = name;
        this.byteSize = byteSize;
    }

    public String getName() {
        return name;
    }

    public int getByteSize() {
        return byteSize;
    }
}
