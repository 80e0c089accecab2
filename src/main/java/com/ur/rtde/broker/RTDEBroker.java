package com.ur.rtde.broker;

import com.ur.rtde.publisher.RTDEPublisher;
import com.ur.rtde.subscriber.RTDESubscriber;
import com.ur.rtde.topics.RTDETopic;

import java.rmi.ConnectIOException;

/**
 * Handles clients that have requested to be configured based on their recipe. Then makes those clients responsible to
 * forward their classified information. The broker will handle long data notification and processing from
 * {@link com.ur.rtde.publisher.RTDEPublisher}
 */
public interface RTDEBroker {

    /**
     * Add a new subscriber. Every subscriber need to subscribe at least to one topic to be notified about new messages.
     * Is the update_frequency already maxed out, it will throw a {@link ConnectIOException}
     * @param subscriber who will be notified
     * @return if the addition was successful
     * @throws ConnectIOException if the flow limit is already matches the max intervals which can be updated
     */
    boolean addSubscriber(RTDESubscriber subscriber) throws ConnectIOException;

    /**
     * Add a new publisher. Every publisher need to be notified about outgoing messages.
     * @param publisher who will be notified
     * @return if the addition was successful
     */
    boolean addPublisher(RTDEPublisher publisher) throws ConnectIOException;

    /**
     * Remove a subscriber from the broker.
     * @param subscriber
     * @return true on success, otherwise false
     */
    boolean removeSubscriber(RTDESubscriber subscriber) throws ConnectIOException;

    /**
     * Remove a publisher from the broker.
     * @param publisher
     * @return true on success, otherwise false
     */
    boolean removePublisher(RTDEPublisher publisher) throws ConnectIOException;

    /**
     * Get the amount of current subscriptions via the broker
     * @return {@link Integer} amount of subscriptions
     */
    int getSubscriptionsCount();

    /**
     * Counts subscriptions for one topic only. The generic bound accepts any RTDETopic, including
     * both input and output constants.
     */
    public <T extends RTDETopic> int getSubscriptionsCount(T topic);

    /**
     * Get the amount of current publishers currently added to the broker
     * @return {@link Integer} amount of publishers
     */
    int getPublisherCount();

    /**
     * Handle incoming messages from the client and consumes them based on the recipes
     * @param bytes data read
     * @return if message is processed successfully, otherwise false
     */
    boolean handleMsg(byte[] bytes);

    /**
     * Reconfigures the subscribers to include their new subscriptions in the recipe
     * @return if the reconfigure way successful or not
     */
    boolean reconfigureSubscribers();
}
