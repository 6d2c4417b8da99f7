package com.lanbera.neuro.logcat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;

/**
 * Puts each line of a logcat process's standard output on the viewer's queue until the stream
 * ends (the process is destroyed when the filter changes).
 */
public class ReadInputStreamThread extends Thread {

    private final InputStream inputStream;
    private final BlockingQueue<String> queue;

    public ReadInputStreamThread(InputStream inputStream, BlockingQueue<String> queue) {
        this.inputStream = inputStream;
        this.queue = queue;
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                queue.put(line);
            }
        } catch (IOException | InterruptedException e) {
            // The stream closes when the process is destroyed.
        }
    }
}
