// Stand-in for the robot controller, a device that cannot be had here: a TCP server on loopback port
// 30004 that answers the RTDE requests as ../shared/DESIGN.md describes, with the project's classes
// for the wire format.
package com.ur.rtde.standin;

import com.ur.rtde.messages.RTDEMessageImpl;
import com.ur.rtde.messages.RTDEMessageType;
import com.ur.rtde.recipe.RTDERecipeImpl;
import com.ur.rtde.topics.RTDETopic;
import com.ur.rtde.topics.RTDETopicInput;
import com.ur.rtde.topics.RTDETopicOutput;
import com.ur.rtde.valueobject.RTDEValueObjectImpl;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Streams each output recipe at its frequency between START and PAUSE: timestamp as the seconds since
 * it started, every other output from its table of values, zero until set. Input data packages go
 * into that table.
 */
public class ControllerStandIn implements Closeable {
    private final ServerSocket server = new ServerSocket(30004, 50, InetAddress.getLoopbackAddress());
    private final long start = System.nanoTime();
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    private final Set<String> inputsInUse = ConcurrentHashMap.newKeySet();

    public ControllerStandIn() throws IOException {
        new Thread(this::accept, "controller stand-in").start();
    }

    public static void main(String[] args) throws IOException {
        new ControllerStandIn();
        System.out.println("Controller stand-in listening on 127.0.0.1:30004");
    }

    public void set(String field, Object value) {
        values.put(field, value);
    }

    public Object get(String field) {
        return values.get(field);
    }

    public void close() throws IOException {
        server.close();
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket), "controller stand-in connection").start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void serve(Socket socket) {
        Map<Integer, RTDETopic> recipes = new HashMap<>();
        Map<Integer, Double> outputFrequencies = new HashMap<>();
        List<String> inputs = new ArrayList<>();
        List<ScheduledFuture<?>> streams = new ArrayList<>();
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                byte[] packet = new byte[in.readUnsignedShort()];
                in.readFully(packet, 2, packet.length - 2);
                ByteBuffer payload = ByteBuffer.wrap(packet, 3, packet.length - 3);
                RTDEMessageType type = RTDEMessageType.getTypeFromId(packet[2] & 0xFF);
                switch (type) {
                    case RTDE_REQUEST_PROTOCOL_VERSION -> send(out, type, (byte) (payload.getShort() == 2 ? 1 : 0));
                    case RTDE_CONTROL_PACKAGE_SETUP_OUTPUTS -> {
                        double frequencyHz = payload.getDouble();
                        int id = setup(out, type, payload, RTDETopicOutput.values(), recipes, null);
                        if (id > 0) {
                            outputFrequencies.put(id, frequencyHz);
                        }
                    }
                    case RTDE_CONTROL_PACKAGE_SETUP_INPUTS -> setup(out, type, payload, RTDETopicInput.values(), recipes, inputs);
                    case RTDE_CONTROL_PACKAGE_START -> {
                        outputFrequencies.forEach((id, frequencyHz) -> streams.add(timer.scheduleAtFixedRate(
                                () -> send(out, dataPackage(id, recipes.get(id))), 0,
                                (long) (1e9 / frequencyHz), TimeUnit.NANOSECONDS)));
                        send(out, type, (byte) 1);
                    }
                    case RTDE_CONTROL_PACKAGE_PAUSE -> {
                        streams.forEach(stream -> stream.cancel(false));
                        streams.clear();
                        send(out, type, (byte) 1);
                    }
                    case RTDE_DATA_PACKAGE -> {
                        RTDETopic topic = recipes.get(packet[3] & 0xFF);
                        Object value = new RTDEMessageImpl(packet, new RTDERecipeImpl(packet[3] & 0xFF, topic))
                                .getValueObject().getValue();
                        values.put(topic.getName(), value);
                        System.out.println("controller: " + topic.getName() + " = " + value);
                    }
                    // Other requests get no reply in this stub, while the RTDE controller answers
                    // requests such as the controller version query.
                    default -> { }
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            timer.shutdownNow();
            inputsInUse.removeAll(inputs);
        }
    }

    /**
     * Answers a setup request for one field: its new recipe id and type, or NOT_FOUND or IN_USE.
     * Inputs is null for an output recipe.
     */
    private int setup(OutputStream out, RTDEMessageType type, ByteBuffer payload, RTDETopic[] fields,
                      Map<Integer, RTDETopic> recipes, List<String> inputs) {
        // This stub takes the whole payload as one field name and answers with a single type,
        // whereas the RTDE controller accepts a comma-separated list of fields in one setup
        // request and answers with one type per field.
        String name = StandardCharsets.US_ASCII.decode(payload).toString();
        RTDETopic topic = Arrays.stream(fields).filter(field -> field.getName().equals(name)).findFirst().orElse(null);
        int id = 0;
        String answer;
        if (topic == null) {
            answer = "NOT_FOUND";
        } else if (inputs != null && !inputsInUse.add(name)) {
            answer = "IN_USE";
        } else {
            id = recipes.size() + 1;
            recipes.put(id, topic);
            answer = topic.getTopicType().getName();
            if (inputs != null) {
                inputs.add(name);
            }
        }
        System.out.println("controller: " + type + " " + name + ": recipe " + id + ", " + answer);
        ByteBuffer reply = ByteBuffer.allocate(1 + answer.length()).put((byte) id).put(answer.getBytes(StandardCharsets.US_ASCII));
        send(out, type, reply.array());
        return id;
    }

    private byte[] dataPackage(int id, RTDETopic topic) {
        // Outputs other than timestamp come only from set() or received input packages, zeros when
        // absent, whereas the controller streams live robot state.
        Object value = topic == RTDETopicOutput.TIMESTAMP ? (System.nanoTime() - start) / 1e9 : values.get(topic.getName());
        if (value == null) {
            byte[] zeros = new byte[1 + topic.getTopicByteSize()];
            zeros[0] = (byte) id;
            return packet(RTDEMessageType.RTDE_DATA_PACKAGE, zeros);
        }
        return new RTDEMessageImpl(RTDEMessageType.RTDE_DATA_PACKAGE, new RTDERecipeImpl(id, topic),
                new RTDEValueObjectImpl<>(value, topic.getTopicType())).buildPayload();
    }

    private static byte[] packet(RTDEMessageType type, byte... payload) {
        return ByteBuffer.allocate(3 + payload.length).putShort((short) (3 + payload.length))
                .put((byte) type.getId()).put(payload).array();
    }

    private static void send(OutputStream out, RTDEMessageType type, byte... payload) {
        send(out, packet(type, payload));
    }

    private static void send(OutputStream out, byte[] packet) {
        synchronized (out) {
            try {
                out.write(packet);
                out.flush();
            } catch (IOException e) {
                // the reading side ends the connection
            }
        }
    }
}
