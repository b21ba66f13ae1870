package com.jallaren.antivirus.antilost.base;

/** Stand-in: the anti-lost module's state. */
public class AntiLostState {

    /** The state of the remote command handling; home sets it to 2 when it shows. */
    public static int commandState;
}
