// Stand-in for the serial port of the handheld C5000 reader's SDK (cn.pda.serialport, which no registry serves;
// on the device it opens /dev/ttyMT<port> through native code and powers the reader module). The bytes that a
// test or a user hands to receive() are what the opened port reads.
package cn.pda.serialport;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class SerialPort {

    private static final Map<Integer, LinkedBlockingQueue<Integer>> LINES = new HashMap<>();

    private final LinkedBlockingQueue<Integer> line;

    public SerialPort(int port, int baudrate, int flags) throws IOException {
        line = line(port);
    }

    /** Bytes arriving on the port from the reader module. */
    public static void receive(int port, byte[] data) {
        for (byte b : data) {
            line(port).add(b & 0xFF);
        }
    }

    private static synchronized LinkedBlockingQueue<Integer> line(int port) {
        return LINES.computeIfAbsent(port, p -> new LinkedBlockingQueue<>());
    }

    public InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                try {
                    return line.take();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }

            @Override
            public int available() {
                return line.size();
            }
        };
    }

    public void close() {
    }
}
