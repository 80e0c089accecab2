/*
 * Lists the RTDE package types, each tied to a distinct integer id, and turns an integer id back
 * into its constant.
 */
package com.ur.rtde.messages;

public enum RTDEMessageType {
    RTDE_GET_URCONTROL_VERSION(118),
    RTDE_REQUEST_PROTOCOL_VERSION(86),
    RTDE_TEXT_MESSAGE(77),
    RTDE_DATA_PACKAGE(85),
    RTDE_CONTROL_PACKAGE_SETUP_OUTPUTS(79),
    RTDE_CONTROL_PACKAGE_SETUP_INPUTS(73),
    RTDE_CONTROL_PACKAGE_START(83),
    RTDE_CONTROL_PACKAGE_PAUSE(80);

    private final int id;

    RTDEMessageType(int id) {this.id = id;}
    public int getId(){
        return this.id;
    }

    /**
     * Scans values() in order; because the ids are distinct, the first match is the only one. For
     * example, 85 yields RTDE_DATA_PACKAGE, while an unlisted id such as 1 throws
     * IllegalArgumentException.
     */
    public static RTDEMessageType getTypeFromId(int type){
        for (RTDEMessageType messageType : RTDEMessageType.values()) {
            if(messageType.id == type){
                return messageType;
            }
        }
        throw new IllegalArgumentException("Unknown package type: " + type);
    }
}
