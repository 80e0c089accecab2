/*
 * Publisher contract: exposes its recipe, accepts an assigned recipe id and a
 * MessagePublisherCallback, and publishes messages, reporting success.
 */
package com.ur.rtde.publisher;

import com.ur.rtde.clientservice.MessagePublisherCallback;
import com.ur.rtde.messages.RTDEMessage;
import com.ur.rtde.recipe.RTDERecipe;

public interface RTDEPublisher {
    RTDERecipe getRecipe();

    void setRecipeId(int id);

    void setPublishMsgCallback(MessagePublisherCallback messagePublisherCallback);

    <T extends RTDEMessage> boolean publishMsg(T msg);
}
