/*
 * Lists the input topics, each pairing its exact RTDE variable string with an RTDETopicType that
 * fixes its width. getName returns that stored string, not the constant identifier.
 * getTopicByteSize reads the width from the type, so no size is written next to a constant and
 * changing a type's width changes every topic that uses it. The strings here match the constant
 * names in lowercase, but they are stored as given, so renaming a constant leaves getName
 * unchanged.
 */
package com.ur.rtde.topics;

public enum RTDETopicInput implements RTDETopic{
    /**
     * UINT32 gives the mask 4 bytes, while the fraction below it is a DOUBLE of 8 bytes.
     */
    SPEED_SLIDER_MASK("speed_slider_mask", RTDETopicType.UINT32),
    SPEED_SLIDER_FRACTION("speed_slider_fraction", RTDETopicType.DOUBLE),
    /**
     * Every mask and output selector from here through the analog output type is UINT8, so each is
     * 1 byte.
     */
    STANDARD_DIGITAL_OUTPUT_MASK("standard_digital_output_mask", RTDETopicType.UINT8),
    CONFIGURABLE_DIGITAL_OUTPUT_MASK("configurable_digital_output_mask", RTDETopicType.UINT8),
    STANDARD_DIGITAL_OUTPUT("standard_digital_output", RTDETopicType.UINT8),
    CONFIGURABLE_DIGITAL_OUTPUT("configurable_digital_output", RTDETopicType.UINT8),
    STANDARD_ANALOG_OUTPUT_MASK("standard_analog_output_mask", RTDETopicType.UINT8),
    STANDARD_ANALOG_OUTPUT_TYPE("standard_analog_output_type", RTDETopicType.UINT8),
    /**
     * The two analog output values are DOUBLE, 8 bytes each.
     */
    STANDARD_ANALOG_OUTPUT_0("standard_analog_output_0", RTDETopicType.DOUBLE),
    STANDARD_ANALOG_OUTPUT_1("standard_analog_output_1", RTDETopicType.DOUBLE),
    /**
     * Each bit-register block is a UINT32, whose 4 bytes hold the 32 bits named by the range 0 to
     * 31 or 32 to 63.
     */
    INPUT_BIT_REGISTERS0_TO_31("input_bit_registers0_to_31", RTDETopicType.UINT32),
    INPUT_BIT_REGISTERS32_TO_63("input_bit_registers32_to_63", RTDETopicType.UINT32),
    /**
     * Twenty-four INT32 registers, numbered 0 to 23, at 4 bytes each, so all of them together span
     * 24 × 4 = 96 bytes.
     */
    INPUT_INT_REGISTER_0("input_int_register_0", RTDETopicType.INT32),
    INPUT_INT_REGISTER_1("input_int_register_1", RTDETopicType.INT32),
    INPUT_INT_REGISTER_2("input_int_register_2", RTDETopicType.INT32),
    INPUT_INT_REGISTER_3("input_int_register_3", RTDETopicType.INT32),
    INPUT_INT_REGISTER_4("input_int_register_4", RTDETopicType.INT32),
    INPUT_INT_REGISTER_5("input_int_register_5", RTDETopicType.INT32),
    INPUT_INT_REGISTER_6("input_int_register_6", RTDETopicType.INT32),
    INPUT_INT_REGISTER_7("input_int_register_7", RTDETopicType.INT32),
    INPUT_INT_REGISTER_8("input_int_register_8", RTDETopicType.INT32),
    INPUT_INT_REGISTER_9("input_int_register_9", RTDETopicType.INT32),
    INPUT_INT_REGISTER_10("input_int_register_10", RTDETopicType.INT32),
    INPUT_INT_REGISTER_11("input_int_register_11", RTDETopicType.INT32),
    INPUT_INT_REGISTER_12("input_int_register_12", RTDETopicType.INT32),
    INPUT_INT_REGISTER_13("input_int_register_13", RTDETopicType.INT32),
    INPUT_INT_REGISTER_14("input_int_register_14", RTDETopicType.INT32),
    INPUT_INT_REGISTER_15("input_int_register_15", RTDETopicType.INT32),
    INPUT_INT_REGISTER_16("input_int_register_16", RTDETopicType.INT32),
    INPUT_INT_REGISTER_17("input_int_register_17", RTDETopicType.INT32),
    INPUT_INT_REGISTER_18("input_int_register_18", RTDETopicType.INT32),
    INPUT_INT_REGISTER_19("input_int_register_19", RTDETopicType.INT32),
    INPUT_INT_REGISTER_20("input_int_register_20", RTDETopicType.INT32),
    INPUT_INT_REGISTER_21("input_int_register_21", RTDETopicType.INT32),
    INPUT_INT_REGISTER_22("input_int_register_22", RTDETopicType.INT32),
    INPUT_INT_REGISTER_23("input_int_register_23", RTDETopicType.INT32),
    /**
     * Twenty-four DOUBLE registers, numbered 0 to 23, at 8 bytes each, so 24 × 8 = 192 bytes in
     * total.
     */
    INPUT_DOUBLE_REGISTER_0("input_double_register_0", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_1("input_double_register_1", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_2("input_double_register_2", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_3("input_double_register_3", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_4("input_double_register_4", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_5("input_double_register_5", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_6("input_double_register_6", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_7("input_double_register_7", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_8("input_double_register_8", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_9("input_double_register_9", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_10("input_double_register_10", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_11("input_double_register_11", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_12("input_double_register_12", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_13("input_double_register_13", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_14("input_double_register_14", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_15("input_double_register_15", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_16("input_double_register_16", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_17("input_double_register_17", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_18("input_double_register_18", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_19("input_double_register_19", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_20("input_double_register_20", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_21("input_double_register_21", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_22("input_double_register_22", RTDETopicType.DOUBLE),
    INPUT_DOUBLE_REGISTER_23("input_double_register_23", RTDETopicType.DOUBLE);

    /**
     * Holds the RTDE variable string. It is separate from Enum.name(), which still returns the
     * constant identifier, such as INPUT_INT_REGISTER_0.
     */
    private final String name;
    private final RTDETopicType topicType;

    /**
     * Runs once per constant when the enum is initialised; both values stay fixed afterwards.
     */
    RTDETopicInput(String name, RTDETopicType topicType){
        this.name = name;
        this.topicType = topicType;
    }

    public String getName() {
        return name;
    }

    public RTDETopicType getTopicType(){
        return this.topicType;
    }

    /**
     * Delegates to the type: for example, SPEED_SLIDER_MASK maps to UINT32 and gives 4, and
     * INPUT_DOUBLE_REGISTER_5 maps to DOUBLE and gives 8.
     */
    public int getTopicByteSize() {
        return this.topicType.getByteSize();
    }
}
