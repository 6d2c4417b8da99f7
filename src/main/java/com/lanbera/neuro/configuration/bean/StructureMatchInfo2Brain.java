package com.lanbera.neuro.configuration.bean;

import com.lanbera.neuro.configuration.BaseConfigurationInfo;

/**
 * The brain's structure after a failed match, each module's matchType telling matched from issue,
 * for the brain and Unity (see BaseConfigurationOperateHelper.getMatchResult2Brain).
 */
public class StructureMatchInfo2Brain extends BaseConfigurationInfo {
}
