package com.lansalio.one2tap.sync;

/**
 * Counts of one sync pass: updated articles are the ones new to the store, which SectionManager
 * announces as new; pending ones are stored articles whose content changed, shown on the next
 * section reset.
 */
public class SyncResult {

    private int pendingCount;
    private int updatedCount;

    public SyncResult(int pendingCount, int updatedCount) {
        this.pendingCount = pendingCount;
        this.updatedCount = updatedCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getUpdatedCount() {
        return updatedCount;
    }

    public void setUpdatedCount(int updatedCount) {
        this.updatedCount = updatedCount;
    }

    /**
     * "UPDATED" when the pass changed anything, else "UNCHANGED".
     */
    public String getStatus() {
        return pendingCount + updatedCount > 0 ? "UPDATED" : "UNCHANGED";
    }

    public String getDetail() {
        return "updated: " + updatedCount + ", pending: " + pendingCount;
    }
}
