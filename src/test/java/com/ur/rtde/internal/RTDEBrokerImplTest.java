/*
 * Drives RTDEBrokerImpl without a socket: counts and the frequency limit with no connection,
 * packet parsing through handleMsg, and setup replies fed in by hand while a ByteArrayOutputStream
 * records what the broker writes.
 */
package com.ur.rtde.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.rtde.messages.RTDEMessageImpl;
import com.ur.rtde.messages.RTDEMessageType;
import com.ur.rtde.standin.Launcher.Publisher;
import com.ur.rtde.standin.Launcher.Subscriber;
import com.ur.rtde.topics.RTDETopicInput;
import com.ur.rtde.topics.RTDETopicOutput;
import com.ur.rtde.topics.RTDETopicType;
import com.ur.rtde.valueobject.RTDEValueObject;
import com.ur.rtde.valueobject.RTDEValueObjectImpl;

import java.io.ByteArrayOutputStream;
import java.rmi.ConnectIOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RTDEBrokerImplTest {
    /**
     * At 125 Hz the 500 Hz budget allows four distinct topics.
     */
    private final RTDEBrokerImpl broker = new RTDEBrokerImpl(125);
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    @Test
    public void fifthTopicExceedsTheUpdateFrequencyLimit() throws Exception {
        RTDETopicOutput[] topics = {RTDETopicOutput.TIMESTAMP, RTDETopicOutput.ACTUAL_Q,
                RTDETopicOutput.TARGET_Q, RTDETopicOutput.ROBOT_MODE};
        for (RTDETopicOutput topic : topics) {
            assertTrue(broker.addSubscriber(new Subscriber(topic, v -> { })));
        }
        // Passes because a second subscriber to a known topic adds no load.
        assertTrue(broker.addSubscriber(new Subscriber(RTDETopicOutput.TIMESTAMP, v -> { })));
        // A null topic gives false, not an exception.
        assertFalse(broker.addSubscriber(new Subscriber(null, v -> { })));
        try {
            // 5 × 125 = 625 Hz exceeds the limit.
            broker.addSubscriber(new Subscriber(RTDETopicOutput.SAFETY_MODE, v -> { }));
            throw new AssertionError("the fifth topic was accepted");
        } catch (ConnectIOException expected) {
        }
    }

    @Test
    public void countsFollowAddsAndRemoves() throws Exception {
        Subscriber first = new Subscriber(RTDETopicOutput.TIMESTAMP, v -> { });
        Subscriber second = new Subscriber(RTDETopicOutput.TIMESTAMP, v -> { });
        Publisher publisher = new Publisher(RTDETopicInput.INPUT_INT_REGISTER_0);
        broker.addSubscriber(first);
        broker.addSubscriber(second);
        broker.addSubscriber(new Subscriber(RTDETopicOutput.ACTUAL_Q, v -> { }));
        broker.addPublisher(publisher);
        assertTrue(broker.removeSubscriber(first));
        assertFalse(broker.removeSubscriber(first));
        // Three subscribers added and one removed leave 2, one of them on TIMESTAMP.
        assertEquals(2, broker.getSubscriptionsCount());
        assertEquals(1, broker.getSubscriptionsCount(RTDETopicOutput.TIMESTAMP));
        assertEquals(1, broker.getPublisherCount());
        assertTrue(broker.removePublisher(publisher));
        assertEquals(0, broker.getPublisherCount());
    }

    @Test
    public void badPacketsAreRefusedAndTextMessagesAccepted() {
        // The header claims 5 bytes but there are 4.
        assertFalse(broker.handleMsg(new byte[] {0, 5, 85, 1}));
        // A packet with type id 1 is expected to be refused.
        assertFalse(broker.handleMsg(new byte[] {0, 4, 1, 1}));
        // A well-formed data package for recipe 9, which no reply has bound.
        assertFalse(broker.handleMsg(new byte[] {0, 12, 85, 9, 0, 0, 0, 0, 0, 0, 0, 0}));
        // Text "hi" from source "ur" at level 3, logged at INFO.
        assertTrue(broker.handleMsg(new byte[] {0, 10, 77, 2, 'h', 'i', 2, 'u', 'r', 3}));
    }

    @Test
    public void setupInputsReplyHandsThePublisherItsRecipeAndCallback() throws Exception {
        Publisher publisher = new Publisher(RTDETopicInput.INPUT_INT_REGISTER_0);
        broker.addPublisher(publisher);
        broker.setConnection(written);
        // With no subscribers this writes PAUSE, one SETUP_INPUTS request and START, leaving the
        // publisher queued.
        assertTrue(broker.reconfigureSubscribers());
        // The setup-inputs reply grants recipe 5 with type INT32; the publisher is still listed,
        // so it gets id 5 and the broker as callback.
        assertTrue(broker.handleMsg(new byte[] {0, 9, 73, 5, 'I', 'N', 'T', '3', '2'}));
        // Cleared so only the data package is compared.
        written.reset();

        assertTrue(publisher.publishMsg(new RTDEMessageImpl(RTDEMessageType.RTDE_DATA_PACKAGE,
                publisher.getRecipe(), new RTDEValueObjectImpl<>(7, RTDETopicType.INT32))));
        // Size 8, the data package type, recipe id 5 from the reply, then 7 as a big-endian int32.
        assertArrayEquals(new byte[] {0, 8, 85, 5, 0, 0, 0, 7}, written.toByteArray());
        broker.removePublisher(publisher);
        // Removal cleared the callback, so publishing fails.
        assertFalse(publisher.publishMsg(new RTDEMessageImpl(RTDEMessageType.RTDE_DATA_PACKAGE,
                publisher.getRecipe(), new RTDEValueObjectImpl<>(7, RTDETopicType.INT32))));
    }

    @Test
    public void dataPackageReachesOnlyItsTopicsSubscribers() throws Exception {
        List<RTDEValueObject<?>> timestamps = new ArrayList<>();
        List<RTDEValueObject<?>> modes = new ArrayList<>();
        broker.addSubscriber(new Subscriber(RTDETopicOutput.TIMESTAMP, timestamps::add));
        broker.addSubscriber(new Subscriber(RTDETopicOutput.ROBOT_MODE, modes::add));
        broker.setConnection(written);
        broker.reconfigureSubscribers();
        // Requests went out in subscription order, so these replies bind recipe 1 to TIMESTAMP and
        // 2 to ROBOT_MODE.
        assertTrue(broker.handleMsg(new byte[] {0, 10, 79, 1, 'D', 'O', 'U', 'B', 'L', 'E'}));
        assertTrue(broker.handleMsg(new byte[] {0, 9, 79, 2, 'I', 'N', 'T', '3', '2'}));

        // Recipe 2 reaches only the ROBOT_MODE subscriber, which receives 7.
        assertTrue(broker.handleMsg(new byte[] {0, 8, 85, 2, 0, 0, 0, 7}));
        assertEquals(0, timestamps.size());
        assertEquals(7, modes.get(0).getValue());
    }
}
