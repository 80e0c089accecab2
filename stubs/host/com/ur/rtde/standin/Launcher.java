// Stand-in for the host program that loads this bundle: it does the host's part and no more.
package com.ur.rtde.standin;

import com.ur.rtde.clientservice.MessagePublisherCallback;
import com.ur.rtde.messages.RTDEMessage;
import com.ur.rtde.publisher.RTDEPublisher;
import com.ur.rtde.recipe.RTDERecipe;
import com.ur.rtde.recipe.RTDERecipeImpl;
import com.ur.rtde.subscriber.RTDESubscriber;
import com.ur.rtde.topics.RTDETopic;
import com.ur.rtde.valueobject.RTDEValueObject;

import java.util.function.Consumer;

public class Launcher {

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
