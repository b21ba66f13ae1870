/*
 * Sets the export dialog's right-hand text to "exported/total" for a
 * CancellableContactExportThread. It runs on the handler's thread because the export thread posts
 * it there.
 */
package com.jallaren.antivirus.contact;

/** the ProgressRunnable for contact export */
class CancellableExportProgressRunnable implements Runnable
{
    final CancellableContactExportThread owner;

    final int contactCount;

    CancellableExportProgressRunnable(CancellableContactExportThread owner, int contactCount)
    {
        this.owner = owner;
        this.contactCount = contactCount;
    }

    @Override
    public void run()
    {
        // Reads the owner's current count at run time, not the count at the moment of posting.
        this.owner.progressView.getRightView().setText(
                this.owner.exportedCount + "/" + this.contactCount);
    }
}
