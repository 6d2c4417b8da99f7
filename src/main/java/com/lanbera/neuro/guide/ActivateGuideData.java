package com.lanbera.neuro.guide;

/**
 * A guide message of the brain: its command and parameter.
 */
public class ActivateGuideData {
    private final int command;
    private final int parameter;

    public ActivateGuideData(int command, int parameter) {
        this.command = command;
        this.parameter = parameter;
    }

    public int getCommand() {
        return command;
    }

    public int getParameter() {
        return parameter;
    }
}
