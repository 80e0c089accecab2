/*
 * Recipe contract pairing an integer id with exactly one topic and that topic's byte size.
 */
package com.ur.rtde.recipe;

import com.ur.rtde.topics.RTDETopic;

public interface RTDERecipe {
    int getId();
    RTDETopic getTopic();
    int getTopicByteSize();
}
