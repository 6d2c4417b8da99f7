package com.lanbera.neuro.configuration.program.bean;

import java.util.List;

/**
 * A program as the page saves and loads it: Blockly XML, Python code, variables, and the
 * configuration's actions.
 */
public class GraphicalJsData {
    public String code_string;
    public String python_code;
    public Object var_list;
    public String org_lan;
    public int model_id;
    public int guiType;
    public List<JsAction> act_list;
    public List<String> pro_list;

    public static class JsAction {
        public int actIndex;
        public String actName;
        public int actType;
    }
}
