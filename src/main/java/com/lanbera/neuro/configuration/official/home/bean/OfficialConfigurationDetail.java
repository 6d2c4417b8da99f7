/*
 * Plain holder pairing an OfficialConfiguration2 record with a comment summary that carries only a
 * count.
 */
package com.lanbera.neuro.configuration.official.home.bean;

import com.lanbera.neuro.data.entity.OfficialConfiguration2;

public class OfficialConfigurationDetail {

    public OfficialConfiguration2 list;
    public CommentListBean comment_list;


    public static class CommentListBean {
        public int count;
    }
}
