package com.jallaren.system;

/** Stand-in: the shell. It runs nothing and answers as a shell that cannot run the command. */
public class ShellUtil {

    public static String runCommand(String command) {
        return "";
    }
}
