/*
 * Refers to a drawn picture by its file path.
 */
package com.lanbera.neuro.configuration.program.bean;

public class ScrawlJsData {
    public String pic_path;
}
