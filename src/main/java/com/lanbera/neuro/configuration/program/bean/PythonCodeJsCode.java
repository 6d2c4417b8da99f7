/*
 * Holds a Python type that can be set but has no getter.
 */
package com.lanbera.neuro.configuration.program.bean;

public class PythonCodeJsCode {
    private int pythonType;

    public void setPythonType(int pythonType) {
        this.pythonType = pythonType;
    }
}
