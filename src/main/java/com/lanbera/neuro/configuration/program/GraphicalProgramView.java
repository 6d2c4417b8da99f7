/*
 * Callbacks, extending BaseView, for the graphical program screen: navigating to the match screen,
 * passing code to a web view, brain program start and exit, sending data by file name, and save
 * and send success.
 */
package com.lanbera.neuro.configuration.program;

import com.lanbera.neuro.base.BaseView;

public interface GraphicalProgramView extends BaseView {
    /**
     * 导航到 MatchPrograms 界面
     *
     * @param fragmentId Fragment ID
     */
    void navGotoMatch(int fragmentId, int type, int id);

    void sendWebViewData(String code);

    /**
     * 分别对Brain的执行和待机执行不同的逻辑
     */
    void onBrainExecuteProgram();

    void onBrainExitProgram();

    void handleSendData(String filename);

    /**
     * 保存成功回调
     */
    void onSaveSuccess();

    /**
     * 发送成功回调
     */
    void onSendSuccess();

    void unityExit();
}
