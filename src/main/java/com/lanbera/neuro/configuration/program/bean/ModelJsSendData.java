package com.lanbera.neuro.configuration.program.bean;

/**
 * A module pick for the page, list holding the picked modules as JSON.
 */
public class ModelJsSendData {
    public int interactType;
    public int multiple;
    public String list;
}
