/*
 * Checks RTDEMessageImpl byte layouts against hand-built packets: sent data and setup packages,
 * received values decoded by the recipe topic's type, and a packet whose size header disagrees
 * with its length.
 */
package com.ur.rtde.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ur.rtde.recipe.RTDERecipeImpl;
import com.ur.rtde.topics.RTDETopicInput;
import com.ur.rtde.topics.RTDETopicOutput;
import com.ur.rtde.topics.RTDETopicType;
import com.ur.rtde.valueobject.RTDEValueObjectImpl;

import org.junit.Test;

public class RTDEMessageImplTest {

    @Test
    public void sentPacketsMatchTheWireFormat() {
        RTDEMessageImpl data = new RTDEMessageImpl(RTDEMessageType.RTDE_DATA_PACKAGE,
                new RTDERecipeImpl(3, RTDETopicInput.INPUT_INT_REGISTER_0), new RTDEValueObjectImpl<>(-2, RTDETopicType.INT32));
        // -2 as a big-endian int32 is FF FF FF FE, after size 8, type and recipe id 3.
        assertArrayEquals(new byte[] {0, 8, 85, 3, -1, -1, -1, -2}, data.buildPayload());

        RTDEMessageImpl setup = new RTDEMessageImpl(new RTDERecipeImpl(0, RTDETopicOutput.TIMESTAMP), 125);
        // Size 20 = 3 header bytes + 8 for the frequency 125.0 as a double + 9 name bytes, with no
        // recipe id.
        assertArrayEquals(new byte[] {0, 20, 79, 0x40, 0x5F, 0x40, 0, 0, 0, 0, 0,
                't', 'i', 'm', 'e', 's', 't', 'a', 'm', 'p'}, setup.buildPayload());
    }

    @Test
    public void receivedDataPackagesDecodeByTheRecipeTopicType() {
        byte[] scalar = {0, 8, 85, 1, -1, -1, -1, -1};
        // An all-ones 4-byte value is expected back as the Long 4294967295, the unsigned mask at
        // work.
        assertEquals(4294967295L, new RTDEMessageImpl(scalar, new RTDERecipeImpl(1, RTDETopicOutput.RUNTIME_STATE))
                .getValueObject().getValue());

        byte[] vector = new byte[4 + 24];
        vector[1] = 28;
        vector[2] = 85;
        vector[3] = 2;
        // Bytes 4–5 make the first double 1.0, the second stays 0, and byte 20 starts the third,
        // -2.0.
        vector[4] = 0x3F;
        vector[5] = (byte) 0xF0;
        vector[20] = (byte) 0xC0;
        Object value = new RTDEMessageImpl(vector, new RTDERecipeImpl(2, RTDETopicOutput.ELBOW_POSITION))
                .getValueObject().getValue();
        assertArrayEquals(new double[] {1, 0, -2}, (double[]) value, 0);
    }

    @Test
    public void truncatedPacketIsNotValid() {
        // The header claims 8 bytes but only 5 are present.
        assertFalse(new RTDEMessageImpl(new byte[] {0, 8, 85, 3, 0}, null).isValid());
    }
}
