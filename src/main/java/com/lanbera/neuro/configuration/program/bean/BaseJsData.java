package com.lanbera.neuro.configuration.program.bean;

/**
 * A message to or from the graphical-programming page: its type and its content.
 */
public class BaseJsData<T> {
    public int jsType;
    public T data;
}
