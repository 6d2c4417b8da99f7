package com.lanbera.countrypicker;

/** An entry sorted and grouped by its pinyin (lowercase Latin spelling). */
public interface PyEntity {
    String getPinyin();
}
