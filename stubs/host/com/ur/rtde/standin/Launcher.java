// Stand-in for the host program that loads this bundle: it does the host's part and no more.
package com.ur.rtde.standin;

import com.ur.injection.Binder;
import com.ur.injection.ServicesBinder;
import com.ur.rtde.clientservice.MessagePublisherCallback;
import com.ur.rtde.clientservice.RTDEClientService;
import com.ur.rtde.messages.RTDEMessage;
import com.ur.rtde.messages.RTDEMessageImpl;
import com.ur.rtde.messages.RTDEMessageType;
import com.ur.rtde.publisher.RTDEPublisher;
import com.ur.rtde.recipe.RTDERecipe;
import com.ur.rtde.recipe.RTDERecipeImpl;
import com.ur.rtde.subscriber.RTDESubscriber;
import com.ur.rtde.topics.RTDETopic;
import com.ur.rtde.topics.RTDETopicInput;
import com.ur.rtde.topics.RTDETopicOutput;
import com.ur.rtde.topics.RTDETopicType;
import com.ur.rtde.valueobject.RTDEValueObject;
import com.ur.rtde.valueobject.RTDEValueObjectImpl;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.jar.JarFile;

import org.apache.felix.framework.Felix;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

/**
 * Starts Felix with the built bundle, binds its services as the host's injection framework would,
 * and uses RTDEClientService as a caller bundle would, against the controller at the given address.
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        File jar = new File("target/rtde-client.jar");
        String exports;
        try (JarFile file = new JarFile(jar)) {
            exports = file.getManifest().getMainAttributes().getValue(Constants.EXPORT_PACKAGE);
        }
        // The launcher and the bundle share the injection API and the bundle's exported packages.
        Felix felix = new Felix(Map.of(Constants.FRAMEWORK_STORAGE, "target/felix-cache",
                Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT,
                Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "com.ur.injection," + exports));
        felix.start();
        BundleContext context = felix.getBundleContext();
        Bundle bundle = context.installBundle(jar.toURI().toString());
        bundle.start();
        Map<Class<?>, Object> bound = new HashMap<>();
        context.getService(context.getServiceReference(ServicesBinder.class)).bind(new Binder() {
            public <T> void bind(Class<T> type, T instance) {
                bound.put(type, instance);
            }
        });
        RTDEClientService service = (RTDEClientService) bound.get(RTDEClientService.class);

        System.out.println("connect " + args[0] + ": " + service.connect(args[0]));
        Publisher publisher = new Publisher(RTDETopicInput.INPUT_INT_REGISTER_0);
        service.addPublisher(publisher);
        CountDownLatch values = new CountDownLatch(6);
        for (RTDETopic topic : List.of(RTDETopicOutput.TIMESTAMP, RTDETopicOutput.ACTUAL_Q)) {
            service.addSubscriber(new Subscriber(topic, valueObject -> {
                if (values.getCount() > 0) {
                    Object value = valueObject.getValue();
                    System.out.println(topic.getName() + " = "
                            + (value instanceof double[] doubles ? Arrays.toString(doubles) : value));
                    values.countDown();
                }
            }));
        }
        values.await(5, TimeUnit.SECONDS);
        System.out.println("publish input_int_register_0 = 42: " + publisher.publishMsg(new RTDEMessageImpl(
                RTDEMessageType.RTDE_DATA_PACKAGE, publisher.getRecipe(), new RTDEValueObjectImpl<>(42, RTDETopicType.INT32))));
        service.disconnect();
        bundle.stop();
        felix.stop();
        felix.waitForStop(10000);
    }

    /** A subscriber as a caller bundle writes one: it hands each value of its topic on. */
    public static class Subscriber implements RTDESubscriber {
        private final RTDETopic topic;
        private final Consumer<RTDEValueObject<?>> handler;

        public Subscriber(RTDETopic topic, Consumer<RTDEValueObject<?>> handler) {
            this.topic = topic;
            this.handler = handler;
        }

        public void handleMessage(RTDEValueObject valueObject) {
            handler.accept(valueObject);
        }

        public RTDETopic getTopic() {
            return topic;
        }
    }

    /** A publisher as a caller bundle writes one: it publishes through the callback it was handed. */
    public static class Publisher implements RTDEPublisher {
        private volatile RTDERecipe recipe;
        private volatile MessagePublisherCallback callback;

        public Publisher(RTDETopic topic) {
            recipe = new RTDERecipeImpl(0, topic);
        }

        public RTDERecipe getRecipe() {
            return recipe;
        }

        public void setRecipeId(int id) {
            recipe = new RTDERecipeImpl(id, recipe.getTopic());
        }

        public void setPublishMsgCallback(MessagePublisherCallback messagePublisherCallback) {
            callback = messagePublisherCallback;
        }

        public <T extends RTDEMessage> boolean publishMsg(T msg) {
            MessagePublisherCallback current = callback;
            return current != null && current.publishMsg(msg);
        }
    }
}
