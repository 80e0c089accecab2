package com.ur.rtde.clientservice;

import com.ur.rtde.publisher.RTDEPublisher;
import com.ur.rtde.subscriber.RTDESubscriber;

/**
 * Client-side view of one connection to the RTDE server. Subscribers and publishers are tracked
 * here, and changes reach the server only when a recipe is sent.
 */
public interface RTDEClientService {
    /**
     * Open connection to the RTDE server
     * @param ipAddress {@link String} of the ip which should be connected to.
     * @return true on successful connection, otherwise false;
     */
    boolean connect(String ipAddress);

    /**
     * Closes the socket to the server which was opened for communication.
     * @return true on successful disconnect, otherwise false;
     */
    boolean disconnect();

    /**
     * True when connected with the RTDE server, otherwise false.
     * @return {@link Boolean}
     */
    boolean isConnected();

    /**
     * Add a subscriber to the client for addresses information, which on the server. Flag is not committed to the
     * server until a recipe needs to be sent to the server.
     * @param subscriber which wants specific information
     * @return if the changes could be made, otherwise false
     */
    boolean addSubscriber(RTDESubscriber subscriber);

    /**
     * Removes a subscriber to the client for addresses information, which on the server. Flag is not committed to the
     * server until a recipe needs to be sent to the server.
     * @param subscriber which wants specific information
     * @return if the changes could be made, otherwise false
     */
    boolean removeSubscriber(RTDESubscriber subscriber);

    /**
     * Registers a publisher for outgoing messages. The result reports whether the change was
     * accepted.
     */
    boolean addPublisher(RTDEPublisher publisher);

    /**
     * Counterpart of addPublisher. The result is false when the change could not be made.
     */
    boolean removePublisher(RTDEPublisher publisher);

    /**
     * Rate at which the client expects updates, in hertz. The broker's addSubscriber refers to an
     * update frequency limit.
     */
    double getUpdateFrequencyHz();
}
