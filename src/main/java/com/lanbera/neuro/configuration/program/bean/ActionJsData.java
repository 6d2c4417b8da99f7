package com.lanbera.neuro.configuration.program.bean;

/**
 * An action the page asks for (type) or is given (act).
 */
public class ActionJsData {
    public int type;
    public ActionData act;

    public static class ActionData {
        public String actName;
        public int actType;
    }
}
