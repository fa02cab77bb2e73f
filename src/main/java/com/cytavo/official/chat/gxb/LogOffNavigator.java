package com.cytavo.official.chat.gxb;

/**
 * Steps of the log-off flow that its fragments ask the hosting activity to show.
 */
public interface LogOffNavigator {
    void showApplyLogOff();

    void showDoLogOff();

    void showLogOffSuccess();

    void exitApp();
}
