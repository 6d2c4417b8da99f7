package com.lanbera.neuro.device.socket.bean;

/**
 * One packet from the brain: the frame's flag and command and its body (see CommDataFactory for
 * the frame). The body is never null; an empty body is a zero-length array.
 */
public class ReceiveDataBean {
    public short flag;
    public short command;
    public byte[] body;

    public ReceiveDataBean(short flag, short command, byte[] body) {
        this.flag = flag;
        this.command = command;
        this.body = body == null ? new byte[0] : body;
    }
}
