package com.ur.rtde.recipe;

import com.ur.rtde.topics.RTDETopic;

/**
 * A recipe as the controller set it up: its id and the one topic it carries.
 */
public class RTDERecipeImpl implements RTDERecipe {
    private final int id;
    private final RTDETopic topic;

    /**
     * Setup requests use id 0; the real id comes from the controller's reply.
     */
    public RTDERecipeImpl(int id, RTDETopic topic) {
        this.id = id;
        this.topic = topic;
    }

    public int getId() {
        return id;
    }

    public RTDETopic getTopic() {
        return topic;
    }

    public int getTopicByteSize() {
        return topic.getTopicByteSize();
    }
}
