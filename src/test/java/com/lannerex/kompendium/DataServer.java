/*
 * Starts a Python stub data server as a child process on a free local port and waits until it
 * answers. It then points the app's local data source at it and kills the process on close. Tests
 * hold it in try-with-resources or across setup and teardown, so each test has its own server.
 */
package com.lannerex.kompendium;

import com.lannerex.kompendium.data.local.LocalDataSourceImpl;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs stubs/dataserver.py on a free port of 127.0.0.1 for a test, and points the app at it. */
public final class DataServer implements AutoCloseable {
    public final String url;
    private final Process process;

    private DataServer(String url, Process process) {
        this.url = url;
        this.process = process;
    }

    public static DataServer start(String... args) throws IOException, InterruptedException {
        int port;
        // Port 0 lets the system pick a free port. The socket is closed again so the script can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Extra arguments follow the port. For example, start("--maintenance", path) runs the
        // script with the port, --maintenance and the path.
        List<String> command = new ArrayList<>(Arrays.asList("python3", "stubs/dataserver.py", String.valueOf(port)));
        command.addAll(Arrays.asList(args));
        // The target directory must exist before the log redirect below can create its file.
        new File("target").mkdirs();
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File("target/dataserver.log")).start();
        DataServer server = new DataServer("http://127.0.0.1:" + port + "/", process);
        // Polls version.json up to 100 times, sleeping 100 ms after each connection failure, which
        // is about ten seconds. A non-200 answer retries at once without sleeping.
        for (int i = 0; i < 100; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server.url + "version.json").openConnection();
                if (connection.getResponseCode() == 200) {
                    server.use();
                    return server;
                }
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        // The process is stopped before throwing, so a server that never answered does not outlive
        // the test.
        server.close();
        throw new IOException("the data server did not start");
    }

    /** Makes the app talk to this server. */
    public void use() {
        LocalDataSourceImpl.setServerUrl(url);
    }

    @Override
    public void close() {
        // destroy only signals the process; it does not wait for it to exit.
        process.destroy();
    }
}
