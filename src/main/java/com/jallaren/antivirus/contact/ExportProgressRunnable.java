/*
 * Sets the export dialog's right-hand text to "exported/total" for a ContactExportThread. The
 * thread posts it to its handler, and it reads the owner's live count.
 */
package com.jallaren.antivirus.contact;

/** the ProgressRunnable for contact export */
class ExportProgressRunnable implements Runnable
{
    final ContactExportThread owner;

    final int contactCount;

    ExportProgressRunnable(ContactExportThread owner, int contactCount)
    {
        this.owner = owner;
        this.contactCount = contactCount;
    }

    @Override
    public void run()
    {
        this.owner.progressView.getRightView().setText(
                this.owner.exportedCount + "/" + this.contactCount);
    }
}
