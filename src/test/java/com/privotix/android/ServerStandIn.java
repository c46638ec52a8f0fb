/*
 * Starts stubs/server/SoapServer.java in a separate JVM on a temporary copy of
 * stubs/server/datos.txt. It exposes the copy's path and the URL that the server prints, and close
 * destroys the process.
 */
package com.privotix.android;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;

/** Runs the server stand-in of stubs/server, as the README does, on a copy of its data file. */
public final class ServerStandIn implements AutoCloseable {

    public final Path data;
    public final String url;
    private final Process process;

    public ServerStandIn() throws Exception {
        // readAllLines strips line ends, so no line contains "\n" and the copy keeps every line.
        this("\n");
    }

    /** Runs on the data file without the lines that contain leftOut. */
    public ServerStandIn(String leftOut) throws Exception {
        data = Files.createTempDirectory("server").resolve("datos.txt");
        Files.write(data, Files.readAllLines(Paths.get("stubs/server/datos.txt")).stream().filter(line -> !line.contains(leftOut)).collect(Collectors.toList()));
        // Error output is merged into standard output, so the URL search below reads both streams.
        process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/server/SoapServer.java", "0", data.toString()).redirectErrorStream(true).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = output.readLine();
        while (!line.contains("http://")) {
            line = output.readLine();
        }
        url = line.substring(line.indexOf("http://"));
    }

    public String received() throws Exception {
        // Reads datos.txt.recibidos beside the data copy; Files.readString throws if that file
        // does not exist.
        return Files.readString(data.resolveSibling("datos.txt.recibidos"));
    }

    @Override
    public void close() {
        process.destroy();
    }
}
