// Stand-in for the Xiaomi push SDK's MiPushCommandMessage (the Xiaomi push service cannot be reached here).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    private String command;
    private List<String> commandArguments = new ArrayList<>();
    private long resultCode;
    /**
     * Kept but never read: this stub has no getReason(), unlike the Xiaomi SDK's class.
     */
    private String reason;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode, String reason) {
        this.command = command;
        if (commandArguments != null) this.commandArguments = commandArguments;
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public String getCommand() { return command; }
    public List<String> getCommandArguments() { return commandArguments; }
    public long getResultCode() { return resultCode; }
}
