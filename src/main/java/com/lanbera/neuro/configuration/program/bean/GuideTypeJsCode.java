/*
 * Holds a guide type that can be set but has no getter.
 */
package com.lanbera.neuro.configuration.program.bean;

public class GuideTypeJsCode {
    private int guideType;

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }
}
