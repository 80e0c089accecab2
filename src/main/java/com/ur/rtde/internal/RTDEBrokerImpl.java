/*
 * Keeps subscribers grouped by topic and a list of publishers, and turns them into controller
 * recipes over one connection. reconfigureSubscribers sends PAUSE, one setup request for each
 * topic or publisher that has neither a recipe nor a request in flight, then START, and queues
 * each request. handleMsg, called from the reader thread, pops the queue head for each setup
 * reply, binds the reply's recipe id, and routes data packages by that id to the topic's
 * subscribers. Publishers granted a recipe get the broker as callback, and publishMsg writes their
 * packets. Every public method holds the broker's monitor, so these calls never interleave.
 */
package com.ur.rtde.internal;

import com.ur.rtde.broker.RTDEBroker;
import com.ur.rtde.clientservice.MessagePublisherCallback;
import com.ur.rtde.messages.RTDEMessage;
import com.ur.rtde.messages.RTDEMessageImpl;
import com.ur.rtde.messages.RTDEMessageType;
import com.ur.rtde.publisher.RTDEPublisher;
import com.ur.rtde.recipe.RTDERecipeImpl;
import com.ur.rtde.subscriber.RTDESubscriber;
import com.ur.rtde.topics.RTDETopic;
import com.ur.rtde.valueobject.RTDEValueObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.rmi.ConnectIOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One output recipe for each subscribed topic, one input recipe for each publisher. The controller
 * answers setup requests in order, so the replies bind recipe ids to the queued requests.
 */
public class RTDEBrokerImpl implements RTDEBroker, MessagePublisherCallback {
    private static final Logger LOG = Logger.getLogger(RTDEBrokerImpl.class.getName());
    /** The controller sends at most this many data packages a second, over all recipes. */
    private static final double MAX_TOTAL_FREQUENCY_HZ = 500;
    /**
     * Indexed by the level byte that ends a text message: 0 and 1 log at SEVERE, 2 at WARNING, 3
     * at INFO, and any other byte throws, which drops the packet.
     */
    private static final Level[] TEXT_LEVELS = {Level.SEVERE, Level.SEVERE, Level.WARNING, Level.INFO};

    /**
     * Requested for every output recipe, and counted once per distinct topic against
     * MAX_TOTAL_FREQUENCY_HZ.
     */
    private final double updateFrequencyHz;
    /**
     * Insertion-ordered, so setup requests go out in the order topics were first subscribed; a
     * subscriber added twice is listed twice and gets each value twice.
     */
    private final Map<RTDETopic, List<RTDESubscriber>> subscribers = new LinkedHashMap<>();
    private final List<RTDEPublisher> publishers = new ArrayList<>();
    /** State of the current connection: output recipe topics by id, publishers with a recipe, requests awaiting a reply. */
    private final Map<Integer, RTDETopic> outputRecipes = new HashMap<>();
    private final Set<RTDEPublisher> inputRecipes = new HashSet<>();
    /**
     * Holds RTDETopic entries for output requests and RTDEPublisher entries for input requests, in
     * send order; each setup reply consumes the head, so entries may leave only through a reply or
     * setConnection, or later replies would bind to the wrong request.
     */
    private final Queue<Object> pendingSetups = new ArrayDeque<>();
    private OutputStream connection;

    public RTDEBrokerImpl(double updateFrequencyHz) {
        this.updateFrequencyHz = updateFrequencyHz;
    }

    /**
     * The connection's output stream, or null when not connected. Either way the recipe ids of the
     * previous connection are forgotten.
     */
    public synchronized void setConnection(OutputStream connection) {
        this.connection = connection;
        // A new controller knows none of these ids, so keeping them would route its packets to the
        // wrong topics; clearing all three lets the next reconfigureSubscribers request every
        // topic and publisher again.
        outputRecipes.clear();
        inputRecipes.clear();
        pendingSetups.clear();
    }

    public synchronized boolean addSubscriber(RTDESubscriber subscriber) throws ConnectIOException {
        RTDETopic topic = subscriber.getTopic();
        if (topic == null) {
            return false;
        }
        // Only a new topic adds load: at 125 Hz a fourth topic gives 4 × 125 = 500, which passes,
        // and a fifth gives 625 and throws. Publishers are not counted.
        if (!subscribers.containsKey(topic) && (subscribers.size() + 1) * updateFrequencyHz > MAX_TOTAL_FREQUENCY_HZ) {
            throw new ConnectIOException("Update frequency limit of " + MAX_TOTAL_FREQUENCY_HZ + " Hz reached");
        }
        return subscribers.computeIfAbsent(topic, t -> new ArrayList<>()).add(subscriber);
    }

    public synchronized boolean addPublisher(RTDEPublisher publisher) {
        return publishers.add(publisher);
    }

    public synchronized boolean removeSubscriber(RTDESubscriber subscriber) {
        List<RTDESubscriber> topicSubscribers = subscribers.get(subscriber.getTopic());
        // A null or unknown topic finds no list and gives false; remove drops one occurrence of a
        // subscriber that was added twice.
        if (topicSubscribers == null || !topicSubscribers.remove(subscriber)) {
            return false;
        }
        // The topic's output recipe stays bound, so its data packages are still accepted and a
        // later subscriber to it needs no new setup.
        if (topicSubscribers.isEmpty()) {
            subscribers.remove(subscriber.getTopic());
        }
        return true;
    }

    public synchronized boolean removePublisher(RTDEPublisher publisher) {
        if (!publishers.remove(publisher)) {
            return false;
        }
        // Forgetting the recipe makes a re-added publisher ask again; a request of its still in
        // the queue stays there so replies keep their order, and the SETUP_INPUTS case skips it
        // because it is no longer in publishers.
        inputRecipes.remove(publisher);
        // With no callback, the publisher's own publishMsg no longer reaches this broker.
        publisher.setPublishMsgCallback(null);
        return true;
    }

    public synchronized int getSubscriptionsCount() {
        return subscribers.values().stream().mapToInt(List::size).sum();
    }

    public synchronized <T extends RTDETopic> int getSubscriptionsCount(T topic) {
        return subscribers.getOrDefault(topic, List.of()).size();
    }

    public synchronized int getPublisherCount() {
        return publishers.size();
    }

    public synchronized boolean handleMsg(byte[] bytes) {
        try {
            // Parsed without a recipe first, only to check the size header and read the type byte.
            RTDEMessageImpl message = new RTDEMessageImpl(bytes, null);
            if (!message.isValid()) {
                return false;
            }
            switch (message.getMessageType()) {
                case RTDE_DATA_PACKAGE:
                    // Byte 3 of a data package is its recipe id, masked to 0–255; an id that no
                    // reply has bound gives false.
                    RTDETopic topic = outputRecipes.get(bytes[3] & 0xFF);
                    if (topic == null) {
                        return false;
                    }
                    // Parsed again with a recipe of that id and topic so the value can be decoded
                    // by the topic's type; it is decoded once and the same object goes to every
                    // subscriber.
                    RTDEValueObject<?> value = new RTDEMessageImpl(bytes, new RTDERecipeImpl(bytes[3] & 0xFF, topic))
                            .getValueObject();
                    for (RTDESubscriber subscriber : subscribers.getOrDefault(topic, List.of())) {
                        subscriber.handleMessage(value);
                    }
                    return true;
                case RTDE_CONTROL_PACKAGE_SETUP_OUTPUTS:
                    // The controller answers in request order, so the head is this reply's
                    // request; an empty queue throws NoSuchElementException and a head of the
                    // other kind throws ClassCastException after being removed, both caught below.
                    RTDETopic outputTopic = (RTDETopic) pendingSetups.remove();
                    // A refused topic is neither bound nor queued any more, so the next
                    // reconfigureSubscribers requests it again.
                    if (accepted(bytes, outputTopic.getName())) {
                        outputRecipes.put(bytes[3] & 0xFF, outputTopic);
                    }
                    return true;
                case RTDE_CONTROL_PACKAGE_SETUP_INPUTS:
                    RTDEPublisher publisher = (RTDEPublisher) pendingSetups.remove();
                    if (accepted(bytes, publisher.getRecipe().getTopic().getName()) && publishers.contains(publisher)) {
                        inputRecipes.add(publisher);
                        publisher.setRecipeId(bytes[3] & 0xFF);
                        publisher.setPublishMsgCallback(this);
                    }
                    return true;
                case RTDE_TEXT_MESSAGE:
                    // After the 3-byte header come a length-prefixed text, a length-prefixed
                    // source and one level byte: {0, 10, 77, 2, 'h', 'i', 2, 'u', 'r', 3} logs
                    // "ur: hi" at INFO.
                    ByteBuffer buffer = ByteBuffer.wrap(bytes, 3, bytes.length - 3);
                    String text = readText(buffer);
                    String source = readText(buffer);
                    LOG.log(TEXT_LEVELS[buffer.get()], source + ": " + text);
                    return true;
                // Other types, such as the replies to PAUSE and START, need no action and take
                // nothing from the queue.
                default:
                    return true;
            }
        } catch (RuntimeException e) {
            LOG.warning("Dropped a packet: " + e);
            return false;
        }
    }

    public synchronized boolean reconfigureSubscribers() {
        if (connection == null) {
            return false;
        }
        try {
            // Streaming is paused while the requests go out and restarted by START once all are
            // sent.
            send(new RTDEMessageImpl(RTDEMessageType.RTDE_CONTROL_PACKAGE_PAUSE, null));
            for (RTDETopic topic : subscribers.keySet()) {
                // Topics already bound or awaiting a reply are skipped, so repeated calls request
                // each topic once per connection.
                if (!outputRecipes.containsValue(topic) && !pendingSetups.contains(topic)) {
                    pendingSetups.add(topic);
                    // Recipe id 0 only carries the topic; the setup payload holds just the
                    // frequency and name, and the real id arrives with the reply.
                    send(new RTDEMessageImpl(new RTDERecipeImpl(0, topic), updateFrequencyHz));
                }
            }
            for (RTDEPublisher publisher : publishers) {
                if (!inputRecipes.contains(publisher) && !pendingSetups.contains(publisher)) {
                    pendingSetups.add(publisher);
                    send(new RTDEMessageImpl(RTDEMessageType.RTDE_CONTROL_PACKAGE_SETUP_INPUTS, publisher.getRecipe()));
                }
            }
            send(new RTDEMessageImpl(RTDEMessageType.RTDE_CONTROL_PACKAGE_START, null));
            return true;
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Reconfiguring the recipes failed", e);
            return false;
        }
    }

    /**
     * Callback for publishers: writes the packet as built, under the broker's monitor so it cannot
     * interleave with setup requests; false when not connected or when the write fails.
     */
    public synchronized <T extends RTDEMessage> boolean publishMsg(T msg) {
        if (connection == null) {
            return false;
        }
        try {
            send(msg);
            return true;
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Publishing failed", e);
            return false;
        }
    }

    private void send(RTDEMessage message) throws IOException {
        // flush pushes each packet out before the method returns, whatever OutputStream the broker
        // was handed.
        connection.write(message.buildPayload());
        connection.flush();
    }

    /**
     * A setup reply names the field's type, or NOT_FOUND or IN_USE when the field was refused.
     */
    private static boolean accepted(byte[] reply, String field) {
        // Byte 3 is the recipe id, so the type name or refusal starts at byte 4; a reply shorter
        // than 4 bytes throws here and handleMsg drops it.
        String types = new String(reply, 4, reply.length - 4, StandardCharsets.US_ASCII);
        if (types.equals("NOT_FOUND") || types.equals("IN_USE")) {
            LOG.warning("The controller refused field " + field + ": " + types);
            return false;
        }
        return true;
    }

    private static String readText(ByteBuffer buffer) {
        // The length byte is masked to 0–255; a length running past the end of the packet makes
        // get throw BufferUnderflowException.
        byte[] text = new byte[buffer.get() & 0xFF];
        buffer.get(text);
        return new String(text, StandardCharsets.UTF_8);
    }
}
