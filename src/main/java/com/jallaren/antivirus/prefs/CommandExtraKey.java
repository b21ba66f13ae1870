package com.jallaren.antivirus.prefs;

/** Intent extra names of the service commands; the outer extra is "command". */
public class CommandExtraKey {

    /** The task id that an alarm (command 26) carries. */
    public static final String COMMAND = "task_id";
}
