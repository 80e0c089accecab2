/*
 * Lists the output topics with the exact RTDE variable string and value type of each, in the same
 * shape as RTDETopicInput: getName yields the stored string, getTopicType the type, and
 * getTopicByteSize the width taken from that type. Unlike the input enum, several strings here are
 * not the lowercased constant name. For example, ACTUAL_TCP_POSE carries "actual_TCP_pose" and
 * ANALOG_IO_TYPE carries "analog_io_types". Code that matches topics by string therefore has to
 * use getName rather than a form derived from name().
 */
package com.ur.rtde.topics;

public enum RTDETopicOutput implements RTDETopic{
    /**
     * DOUBLE, 8 bytes; a caller summing getTopicByteSize over TIMESTAMP and ACTUAL_Q would get 8 +
     * 48 = 56 bytes.
     */
    TIMESTAMP("timestamp", RTDETopicType.DOUBLE),
    /**
     * Target joint vectors are VECTOR6D, six DOUBLE values of 8 bytes, so each takes 48 bytes.
     */
    TARGET_Q("target_q", RTDETopicType.VECTOR6D),
    TARGET_QD("target_qd", RTDETopicType.VECTOR6D),
    TARGET_QDD("target_qdd", RTDETopicType.VECTOR6D),
    TARGET_CURRENT("target_current", RTDETopicType.VECTOR6D),
    TARGET_MOMENT("target_moment", RTDETopicType.VECTOR6D),
    /**
     * The actual joint, current and control values use the same 48-byte VECTOR6D width.
     */
    ACTUAL_Q("actual_q", RTDETopicType.VECTOR6D),
    ACTUAL_QD("actual_qd", RTDETopicType.VECTOR6D),
    ACTUAL_CURRENT("actual_current", RTDETopicType.VECTOR6D),
    JOINT_CONTROL_OUTPUT("joint_control_output", RTDETopicType.VECTOR6D),
    /**
     * The TCP strings keep TCP in upper case, as in "actual_TCP_pose", so they differ from the
     * lowercased constant names.
     */
    ACTUAL_TCP_POSE("actual_TCP_pose", RTDETopicType.VECTOR6D),
    ACTUAL_TCP_SPEED("actual_TCP_speed", RTDETopicType.VECTOR6D),
    ACTUAL_TCP_FORCE("actual_TCP_force", RTDETopicType.VECTOR6D),
    TARGET_TCP_POSE("target_TCP_pose", RTDETopicType.VECTOR6D),
    TARGET_TCP_SPEED("target_TCP_speed", RTDETopicType.VECTOR6D),
    /**
     * UINT64, 8 bytes; the digital output bits further down use the same type.
     */
    ACTUAL_DIGITAL_INPUT_BITS("actual_digital_input_bits", RTDETopicType.UINT64),
    JOINT_TEMPERATURES("joint_temperatures", RTDETopicType.VECTOR6D),
    ACTUAL_EXECUTION_TIME("actual_execution_time", RTDETopicType.DOUBLE),
    /**
     * The single mode values are INT32, 4 bytes each, while JOINT_MODE between them is a vector.
     */
    ROBOT_MODE("robot_mode", RTDETopicType.INT32),
    /**
     * VECTOR6INT32 holds six INT32 values, 6 × 4 = 24 bytes. That is the same width as a VECTOR3D
     * such as the accelerometer below, so width alone cannot tell them apart; getTopicType can.
     */
    JOINT_MODE("joint_mode", RTDETopicType.VECTOR6INT32),
    SAFETY_MODE("safety_mode", RTDETopicType.INT32),
    ACTUAL_TOOL_ACCELEROMETER("actual_tool_accelerometer", RTDETopicType.VECTOR3D),
    SPEED_SCALING("speed_scaling", RTDETopicType.DOUBLE),
    TARGET_SPEED_FRACTION("target_speed_fraction", RTDETopicType.DOUBLE),
    ACTUAL_MOMENTUM("actual_momentum", RTDETopicType.DOUBLE),
    ACTUAL_MAIN_VOLTAGE("actual_main_voltage", RTDETopicType.DOUBLE),
    ACTUAL_ROBOT_VOLTAGE("actual_robot_voltage", RTDETopicType.DOUBLE),
    ACTUAL_ROBOT_CURRENT("actual_robot_current", RTDETopicType.DOUBLE),
    ACTUAL_JOINT_VOLTAGE("actual_joint_voltage", RTDETopicType.VECTOR6D),
    ACTUAL_DIGITAL_OUTPUT_BITS("actual_digital_output_bits", RTDETopicType.UINT64),
    /**
     * The runtime and status words are UINT32, 4 bytes each.
     */
    RUNTIME_STATE("runtime_state", RTDETopicType.UINT32),
    ROBOT_STATUS_BITS("robot_status_bits", RTDETopicType.UINT32),
    SAFETY_STATUS_BITS("safety_status_bits", RTDETopicType.UINT32),
    /**
     * The string is the plural "analog_io_types", although the constant name is singular.
     */
    ANALOG_IO_TYPE("analog_io_types", RTDETopicType.UINT32),
    STANDARD_ANALOG_INPUT0("standard_analog_input0", RTDETopicType.DOUBLE),
    STANDARD_ANALOG_INPUT1("standard_analog_input1", RTDETopicType.DOUBLE),
    STANDARD_ANALOG_OUTPUT0("standard_analog_output0", RTDETopicType.DOUBLE),
    STANDARD_ANALOG_OUTPUT1("standard_analog_output1", RTDETopicType.DOUBLE),
    IO_CURRENT("io_current", RTDETopicType.DOUBLE),
    EUROMAP67_INPUT_BITS("euromap67_input_bits", RTDETopicType.UINT32),
    EUROMAP67_OUTPUT_BITS("euromap67_output_bits", RTDETopicType.UINT32),
    /**
     * Mixed-case strings such as "euromap67_24V_voltage" are stored exactly as written.
     */
    EUROMAP67_24V_VOLTAGE("euromap67_24V_voltage", RTDETopicType.DOUBLE),
    EUROMAP67_24V_CURRENT("euromap67_24V_current", RTDETopicType.DOUBLE),
    TOOL_MODE("tool_mode", RTDETopicType.UINT32),
    TOOL_ANALOG_INPUT_TYPES("tool_analog_input_types", RTDETopicType.UINT32),
    TOOL_ANALOG_INPUT0("tool_analog_input0", RTDETopicType.DOUBLE),
    TOOL_ANALOG_INPUT1("tool_analog_input1", RTDETopicType.DOUBLE),
    /**
     * Tool output voltage is a 4-byte INT32, while the tool output current next to it is an 8-byte
     * DOUBLE.
     */
    TOOL_OUTPUT_VOLTAGE("tool_output_voltage", RTDETopicType.INT32),
    TOOL_OUTPUT_CURRENT("tool_output_current", RTDETopicType.DOUBLE),
    TOOL_TEMPERATURE("tool_temperature", RTDETopicType.DOUBLE),
    TCP_FORCE_SCALAR("tcp_force_scalar", RTDETopicType.DOUBLE),
    JOINT_POSITION_DEVIATION_RATIO("joint_position_deviation_ratio", RTDETopicType.DOUBLE),
    /**
     * VECTOR3D holds three DOUBLE values, 3 × 8 = 24 bytes; the wrench after it is a 48-byte
     * VECTOR6D.
     */
    ELBOW_POSITION("elbow_position", RTDETopicType.VECTOR3D),
    WRENCH_CALC_FROM_CURRENTS("wrench_calc_from_currents", RTDETopicType.VECTOR6D),
    /**
     * The output bit-register blocks match the input ones: UINT32 words of 4 bytes.
     */
    OUTPUT_BIT_REGISTERS0_TO_31("output_bit_registers0_to_31", RTDETopicType.UINT32),
    OUTPUT_BIT_REGISTERS32_TO_63("output_bit_registers32_to_63", RTDETopicType.UINT32),
    /**
     * Twenty-four INT32 registers, numbered 0 to 23, totalling 24 × 4 = 96 bytes if all are
     * chosen.
     */
    OUTPUT_INT_REGISTER_0("output_int_register_0", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_1("output_int_register_1", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_2("output_int_register_2", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_3("output_int_register_3", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_4("output_int_register_4", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_5("output_int_register_5", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_6("output_int_register_6", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_7("output_int_register_7", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_8("output_int_register_8", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_9("output_int_register_9", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_10("output_int_register_10", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_11("output_int_register_11", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_12("output_int_register_12", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_13("output_int_register_13", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_14("output_int_register_14", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_15("output_int_register_15", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_16("output_int_register_16", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_17("output_int_register_17", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_18("output_int_register_18", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_19("output_int_register_19", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_20("output_int_register_20", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_21("output_int_register_21", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_22("output_int_register_22", RTDETopicType.INT32),
    OUTPUT_INT_REGISTER_23("output_int_register_23", RTDETopicType.INT32),
    /**
     * Twenty-four DOUBLE registers, numbered 0 to 23, totalling 24 × 8 = 192 bytes.
     */
    OUTPUT_DOUBLE_REGISTER_0("output_double_register_0", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_1("output_double_register_1", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_2("output_double_register_2", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_3("output_double_register_3", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_4("output_double_register_4", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_5("output_double_register_5", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_6("output_double_register_6", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_7("output_double_register_7", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_8("output_double_register_8", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_9("output_double_register_9", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_10("output_double_register_10", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_11("output_double_register_11", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_12("output_double_register_12", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_13("output_double_register_13", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_14("output_double_register_14", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_15("output_double_register_15", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_16("output_double_register_16", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_17("output_double_register_17", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_18("output_double_register_18", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_19("output_double_register_19", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_20("output_double_register_20", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_21("output_double_register_21", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_22("output_double_register_22", RTDETopicType.DOUBLE),
    OUTPUT_DOUBLE_REGISTER_23("output_double_register_23", RTDETopicType.DOUBLE);

    /**
     * RTDE variable string stored exactly as written and distinct from Enum.name(); only getName
     * returns it.
     */
    private final String name;
    private final RTDETopicType topicType;

    RTDETopicOutput(String name, RTDETopicType topicType){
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
     * Reads the width from the type: for example, JOINT_MODE gives 24 and TARGET_Q gives 48.
     */
    public int getTopicByteSize() {
        return this.topicType.getByteSize();
    }
}
