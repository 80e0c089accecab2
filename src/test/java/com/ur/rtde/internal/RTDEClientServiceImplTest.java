/*
 * Runs RTDEClientServiceImpl end to end over loopback port 30004 against ControllerStandIn,
 * reaching the service through the instance ServiceBinderImpl binds for RTDEClientService. The
 * main test subscribes to two outputs and checks their streamed values, publishes through one
 * publisher, and checks that a second publisher of the same register, and any publisher after
 * disconnect, cannot send. The other test expects connect to fail where nothing listens.
 */
package com.ur.rtde.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Binder;
import com.ur.rtde.clientservice.RTDEClientService;
import com.ur.rtde.messages.RTDEMessageImpl;
import com.ur.rtde.messages.RTDEMessageType;
import com.ur.rtde.standin.ControllerStandIn;
import com.ur.rtde.standin.Launcher.Publisher;
import com.ur.rtde.standin.Launcher.Subscriber;
import com.ur.rtde.topics.RTDETopicInput;
import com.ur.rtde.topics.RTDETopicOutput;
import com.ur.rtde.topics.RTDETopicType;
import com.ur.rtde.valueobject.RTDEValueObjectImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class RTDEClientServiceImplTest {

    @Test
    public void boundServiceSubscribesPublishesAndDisconnects() throws Exception {
        Map<Class<?>, Object> bound = new HashMap<>();
        new ServiceBinderImpl().bind(new Binder() {
            public <T> void bind(Class<T> type, T instance) {
                bound.put(type, instance);
            }
        });
        RTDEClientService service = (RTDEClientService) bound.get(RTDEClientService.class);
        try (ControllerStandIn controller = new ControllerStandIn()) {
            // Set before connecting so the ACTUAL_Q stream carries these values.
            controller.set("actual_q", new double[] {1, 2, 3, 4, 5, 6});
            assertTrue(service.connect("127.0.0.1"));

            // Setup replies come in request order, so the publishers have their answers once values arrive.
            Publisher publisher = new Publisher(RTDETopicInput.INPUT_INT_REGISTER_0);
            // Same register as the first publisher: its setup is expected to be refused, so it
            // never gets a callback.
            Publisher second = new Publisher(RTDETopicInput.INPUT_INT_REGISTER_0);
            assertTrue(service.addPublisher(publisher));
            assertTrue(service.addPublisher(second));
            BlockingQueue<Object> timestamps = new LinkedBlockingQueue<>();
            BlockingQueue<Object> joints = new LinkedBlockingQueue<>();
            assertTrue(service.addSubscriber(new Subscriber(RTDETopicOutput.TIMESTAMP, v -> timestamps.add(v.getValue()))));
            assertTrue(service.addSubscriber(new Subscriber(RTDETopicOutput.ACTUAL_Q, v -> joints.add(v.getValue()))));
            // poll waits up to 5 seconds and gives null on timeout, which fails the instanceof
            // check; TIMESTAMP is expected to decode as a Double.
            assertTrue(timestamps.poll(5, TimeUnit.SECONDS) instanceof Double);
            assertArrayEquals(new double[] {1, 2, 3, 4, 5, 6}, (double[]) joints.poll(5, TimeUnit.SECONDS), 0);

            assertTrue(publisher.publishMsg(value(publisher, 42)));
            // Refused at setup, this publisher has no route to the broker.
            assertFalse(second.publishMsg(value(second, 43)));
            // The value reaches the controller asynchronously, so this waits up to 500 × 10 ms = 5
            // s for it.
            for (int i = 0; i < 500 && controller.get("input_int_register_0") == null; i++) {
                Thread.sleep(10);
            }
            assertEquals(42, controller.get("input_int_register_0"));

            assertTrue(service.disconnect());
            assertFalse(service.isConnected());
            // disconnect took the broker's stream away, so the callback now returns false.
            assertFalse(publisher.publishMsg(value(publisher, 44)));
        }
    }

    @Test
    public void connectWhereNothingListensFails() {
        // Nothing listens on port 30004 at this address, so connect closes its socket and returns
        // false instead of throwing.
        assertFalse(new RTDEClientServiceImpl(125).connect("127.0.0.2"));
    }

    private static RTDEMessageImpl value(Publisher publisher, int value) {
        return new RTDEMessageImpl(RTDEMessageType.RTDE_DATA_PACKAGE, publisher.getRecipe(),
                new RTDEValueObjectImpl<>(value, RTDETopicType.INT32));
    }
}
