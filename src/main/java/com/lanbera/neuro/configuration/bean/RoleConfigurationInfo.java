package com.lanbera.neuro.configuration.bean;

import com.lanbera.neuro.configuration.BaseConfigurationInfo;

/**
 * A role's structure, matched against official layouts by RoleConfigurationOperateHelper.
 */
public class RoleConfigurationInfo extends BaseConfigurationInfo {
}
