package com.lanbera.neuro.logcat;

import java.io.InputStream;
import java.util.concurrent.BlockingQueue;

/** Puts each line of a logcat process's error output on the viewer's queue, like its output. */
public class ReadErrorStreamThread extends ReadInputStreamThread {

    public ReadErrorStreamThread(InputStream errorStream, BlockingQueue<String> queue) {
        super(errorStream, queue);
    }
}
