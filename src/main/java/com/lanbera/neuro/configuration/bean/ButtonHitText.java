package com.lanbera.neuro.configuration.bean;

import java.util.List;

/**
 * The hint texts of an official robot's panel buttons, per language.
 */
public class ButtonHitText {
    public List<BtnTitleArrBean> BtnTitleArr;

    public static class BtnTitleArrBean {
        public int btnIndex;
        public List<TitleBean> title;

        public static class TitleBean {
            public String en;
            public String zh;
            public String hant;
            public String ja;
            public String ru;
        }
    }
}
