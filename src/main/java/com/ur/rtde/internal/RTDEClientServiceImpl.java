/*
 * Owns one TCP connection to port 30004 and attaches the broker to it. connect checks the protocol
 * version on the calling thread, then gives the broker the output stream, starts a daemon reader
 * that passes each framed packet to the broker, and has the broker set up recipes. Every add or
 * remove that changes the broker reconfigures again while connected. disconnect clears the socket
 * first and then closes it, which ends the reader.
 */
package com.ur.rtde.internal;

import com.ur.rtde.clientservice.RTDEClientService;
import com.ur.rtde.messages.RTDEMessageImpl;
import com.ur.rtde.messages.RTDEMessageType;
import com.ur.rtde.publisher.RTDEPublisher;
import com.ur.rtde.subscriber.RTDESubscriber;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.rmi.ConnectIOException;

/**
 * One connection to the controller's RTDE port. A reader thread hands every packet to the broker.
 */
public class RTDEClientServiceImpl implements RTDEClientService {
    private static final int PORT = 30004;

    private final double updateFrequencyHz;
    private final RTDEBrokerImpl broker;
    private volatile Socket socket;

    public RTDEClientServiceImpl(double updateFrequencyHz) {
        this.updateFrequencyHz = updateFrequencyHz;
        this.broker = new RTDEBrokerImpl(updateFrequencyHz);
    }

    public synchronized boolean connect(String ipAddress) {
        // A socket the reader closed counts as disconnected, so connect opens a new one.
        if (isConnected()) {
            return true;
        }
        Socket connection = new Socket();
        try {
            connection.connect(new InetSocketAddress(ipAddress, PORT));
            DataInputStream in = new DataInputStream(connection.getInputStream());
            connection.getOutputStream().write(
                    new RTDEMessageImpl(RTDEMessageType.RTDE_REQUEST_PROTOCOL_VERSION, null).buildPayload());
            // Read here because no reader exists yet; the reply must be the version type with 1 at
            // byte 3, and a reply shorter than 4 bytes throws and ends in the catch below.
            byte[] reply = readPacket(in);
            if (reply[2] != RTDEMessageType.RTDE_REQUEST_PROTOCOL_VERSION.getId() || reply[3] != 1) {
                connection.close();
                return false;
            }
            socket = connection;
            broker.setConnection(connection.getOutputStream());
            Thread reader = new Thread(() -> read(connection, in), "RTDE reader");
            reader.setDaemon(true);
            reader.start();
            // Runs after the reader starts, so setup replies are read and bound as they arrive;
            // its result is not checked.
            broker.reconfigureSubscribers();
            return true;
        } catch (IOException | RuntimeException e) {
            close(connection);
            return false;
        }
    }

    public synchronized boolean disconnect() {
        Socket connection = socket;
        if (connection == null) {
            return false;
        }
        // Cleared first so isConnected is false at once; closing the socket makes the reader's
        // blocking read throw, which ends that thread.
        socket = null;
        broker.setConnection(null);
        return close(connection);
    }

    public boolean isConnected() {
        // Read into a local once because disconnect can null the volatile field between the null
        // check and isClosed.
        Socket connection = socket;
        return connection != null && !connection.isClosed();
    }

    public boolean addSubscriber(RTDESubscriber subscriber) {
        try {
            // The ConnectIOException thrown at the frequency limit becomes false.
            return reconfigured(broker.addSubscriber(subscriber));
        } catch (ConnectIOException e) {
            return false;
        }
    }

    public boolean removeSubscriber(RTDESubscriber subscriber) {
        return reconfigured(broker.removeSubscriber(subscriber));
    }

    public boolean addPublisher(RTDEPublisher publisher) {
        return reconfigured(broker.addPublisher(publisher));
    }

    public boolean removePublisher(RTDEPublisher publisher) {
        return reconfigured(broker.removePublisher(publisher));
    }

    public double getUpdateFrequencyHz() {
        return updateFrequencyHz;
    }

    private boolean reconfigured(boolean changed) {
        // Nothing is sent while disconnected, since connect sets up every recipe anyway.
        if (changed && isConnected()) {
            broker.reconfigureSubscribers();
        }
        return changed;
    }

    /**
     * Runs until the socket closes, whether by disconnect or by the controller.
     */
    private void read(Socket connection, DataInputStream in) {
        try {
            while (true) {
                // handleMsg catches its own runtime failures, so only an IOException from the
                // stream, as on close or end of stream, leaves the loop.
                broker.handleMsg(readPacket(in));
            }
        } catch (IOException e) {
            close(connection);
        }
    }

    private static byte[] readPacket(DataInputStream in) throws IOException {
        int size = in.readUnsignedShort();
        // The array holds the whole packet with its 2 size bytes written back, so handleMsg can
        // check them: a size of 8 reads 6 more bytes, and a size of 0 or 1 still gives 2 bytes,
        // reads nothing and is later rejected as invalid.
        byte[] packet = new byte[Math.max(size, 2)];
        packet[0] = (byte) (size >> 8);
        packet[1] = (byte) size;
        in.readFully(packet, 2, packet.length - 2);
        return packet;
    }

    private static boolean close(Socket connection) {
        try {
            connection.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
