/*
 * Encodes and decodes RTDE packets. Every public constructor fills the private one: outgoing
 * messages keep type, recipe, frequency and value and turn into bytes only in buildPayload, while
 * received ones keep their bytes, take the type from byte 2 and decode a data package's value on
 * each getValueObject call. Only setup outputs reads the frequency, and only data packages read
 * the recipe id and value.
 */
package com.ur.rtde.messages;

import com.ur.rtde.recipe.RTDERecipe;
import com.ur.rtde.topics.RTDETopicType;
import com.ur.rtde.valueobject.RTDEValueObject;
import com.ur.rtde.valueobject.RTDEValueObjectImpl;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A message to send, built from its type, recipe and (for a data package) value, or a message
 * received, made from its bytes. Packets are uint16 size, uint8 type, then the payload, big-endian.
 */
public class RTDEMessageImpl implements RTDEMessage {
    /**
     * Written as a uint16 into the version request payload.
     */
    private static final int PROTOCOL_VERSION = 2;

    private final RTDEMessageType messageType;
    private final RTDERecipe recipe;
    private final RTDEValueObject<?> valueObject;
    private final double frequencyHz;
    private final byte[] message;

    public RTDEMessageImpl(RTDEMessageType messageType, RTDERecipe recipe) {
        // recipe may be null for types whose payload does not use it, such as the version request,
        // PAUSE and START; buildPayload dereferences it only for setup and data packages.
        this(messageType, recipe, null, 0, null);
    }

    public RTDEMessageImpl(RTDEMessageType messageType, RTDERecipe recipe, RTDEValueObject<?> valueObject) {
        this(messageType, recipe, valueObject, 0, null);
    }

    /**
     * A SETUP_OUTPUTS request for the recipe's topic at the given frequency.
     */
    public RTDEMessageImpl(RTDERecipe recipe, double frequencyHz) {
        this(RTDEMessageType.RTDE_CONTROL_PACKAGE_SETUP_OUTPUTS, recipe, null, frequencyHz, null);
    }

    /**
     * A message received; the recipe, when known, tells how a data package's value is laid out.
     */
    public RTDEMessageImpl(byte[] message, RTDERecipe recipe) {
        this(null, recipe, null, 0, message);
    }

    private RTDEMessageImpl(RTDEMessageType messageType, RTDERecipe recipe, RTDEValueObject<?> valueObject,
                            double frequencyHz, byte[] message) {
        this.messageType = messageType;
        this.recipe = recipe;
        this.valueObject = valueObject;
        this.frequencyHz = frequencyHz;
        this.message = message;
    }

    public RTDEMessageType getMessageType() {
        // Reads byte 2 of received bytes; call isValid first, since a packet under 3 bytes throws
        // here.
        return messageType != null ? messageType : RTDEMessageType.getTypeFromId(message[2] & 0xFF);
    }

    public byte[] getMessage() {
        // An outgoing message builds a fresh array on each call.
        return message != null ? message : buildPayload();
    }

    public boolean isValid() {
        byte[] bytes = getMessage();
        // The size header must equal the array length: {0, 8, 85, 3, 0} claims 8 but has 5 bytes,
        // so it is invalid.
        return bytes.length >= 3 && ByteBuffer.wrap(bytes).getShort() == bytes.length;
    }

    public byte[] buildPayload() {
        // 65535 is the largest size the uint16 header can state; the size goes in as 0 and is
        // patched once the payload length is known.
        ByteBuffer buffer = ByteBuffer.allocate(65535).putShort((short) 0).put((byte) messageType.getId());
        switch (messageType) {
            case RTDE_REQUEST_PROTOCOL_VERSION -> buffer.putShort((short) PROTOCOL_VERSION);
            // Frequency as an 8-byte double, then the field name in ASCII, with no recipe id
            // because the reply assigns it.
            case RTDE_CONTROL_PACKAGE_SETUP_OUTPUTS -> buffer.putDouble(frequencyHz).put(topicName());
            case RTDE_CONTROL_PACKAGE_SETUP_INPUTS -> buffer.put(topicName());
            case RTDE_DATA_PACKAGE -> {
                buffer.put((byte) recipe.getId());
                encode(buffer, recipe.getTopic().getTopicType(), valueObject.getValue());
            }
            // PAUSE, START and other types carry no payload and come out as 3 bytes.
            default -> { }
        }
        // Absolute put, so the position still marks the end: a data package with an INT32 value is
        // 3 + 1 + 4 = 8 bytes and starts {0, 8, ...}.
        buffer.putShort(0, (short) buffer.position());
        return Arrays.copyOf(buffer.array(), buffer.position());
    }

    public RTDERecipe getRecipe() {
        return recipe;
    }

    /**
     * The value sent, or the value a received data package carries, decoded by the recipe topic's
     * type.
     */
    public RTDEValueObject<?> getValueObject() {
        if (message == null) {
            return valueObject;
        }
        RTDETopicType type = recipe.getTopic().getTopicType();
        // The value starts at byte 4, after the header and recipe id; recipe must be set, and the
        // bytes are decoded anew on each call.
        return new RTDEValueObjectImpl<>(decode(ByteBuffer.wrap(message, 4, message.length - 4), type), type);
    }

    private byte[] topicName() {
        return recipe.getTopic().getName().getBytes(StandardCharsets.US_ASCII);
    }

    private static void encode(ByteBuffer buffer, RTDETopicType type, Object value) {
        // value must be the Java type its case casts to, or a ClassCastException follows: Boolean,
        // any Number for scalars, and double[], int[] or long[] for vectors.
        switch (type) {
            case BOOL -> buffer.put((byte) ((Boolean) value ? 1 : 0));
            case UINT8 -> buffer.put(((Number) value).byteValue());
            // UINT32 and INT32 share the 4-byte layout: a Long 4294967295 gives intValue -1, the
            // same four 0xFF bytes that decode masks back.
            case UINT32, INT32 -> buffer.putInt(((Number) value).intValue());
            case UINT64 -> buffer.putLong(((Number) value).longValue());
            case DOUBLE -> buffer.putDouble(((Number) value).doubleValue());
            case VECTOR3D, VECTOR6D -> {
                // Writes every element the array holds; the type's byte size is not consulted
                // here.
                for (double element : (double[]) value) buffer.putDouble(element);
            }
            case VECTOR6INT32 -> {
                for (int element : (int[]) value) buffer.putInt(element);
            }
            case VECTOR6UINT32 -> {
                // Keeps the low 32 bits of each long.
                for (long element : (long[]) value) buffer.putInt((int) element);
            }
            default -> throw new IllegalArgumentException("Unsupported type: " + type);
        }
    }

    private static Object decode(ByteBuffer buffer, RTDETopicType type) {
        return switch (type) {
            case BOOL -> buffer.get() != 0;
            case UINT8 -> buffer.get() & 0xFF;
            // Masked, so bytes FF FF FF FF give the Long 4294967295 here, while INT32 reads the
            // same bytes as -1; UINT8 likewise gives 0–255.
            case UINT32 -> buffer.getInt() & 0xFFFFFFFFL;
            // Read as a signed long, so values above Long.MAX_VALUE come out negative.
            case UINT64 -> buffer.getLong();
            case INT32 -> buffer.getInt();
            case DOUBLE -> buffer.getDouble();
            case VECTOR3D, VECTOR6D -> {
                // Element count comes from the type's byte size: 24 bytes give 3 doubles.
                double[] doubles = new double[type.getByteSize() / 8];
                for (int i = 0; i < doubles.length; i++) doubles[i] = buffer.getDouble();
                yield doubles;
            }
            case VECTOR6INT32 -> {
                int[] ints = new int[6];
                for (int i = 0; i < ints.length; i++) ints[i] = buffer.getInt();
                yield ints;
            }
            case VECTOR6UINT32 -> {
                long[] longs = new long[6];
                for (int i = 0; i < longs.length; i++) longs[i] = buffer.getInt() & 0xFFFFFFFFL;
                yield longs;
            }
            // Types without a case throw IllegalArgumentException, which handleMsg catches as a
            // dropped packet.
            default -> throw new IllegalArgumentException("Unsupported type: " + type);
        };
    }
}
