package com.jallaren.antivirus.contact;

/**
 * Sends the owner's handler message 7 and then message 9 with argument 0, in that order, through
 * ChannelHelper.sendMessage.
 */
class ServerRestoreResetProgressRunnable implements Runnable {

    @Override
    public void run() {
        com.jallaren.antivirus.common.ChannelHelper.sendMessage(doing.handler,
                7);
        com.jallaren.antivirus.common.ChannelHelper.sendMessage(doing.handler,
                9, 0);
    }

    final ServerRestoreDoing doing;

    ServerRestoreResetProgressRunnable(ServerRestoreDoing serverrestoredoing) {
        doing = serverrestoredoing;
    }

}
