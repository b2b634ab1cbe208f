package com.galvivel.acar.db.core;

/**
 * What opening the database did: created it, upgraded it from an older version, or neither.
 */
public final class DatabaseStatus {

    private final boolean created;
    private final int upgradeOldVersion;
    private final int upgradeNewVersion;

    /**
     * @param created Whether the database was created.
     * @param upgradeOldVersion The version the database was upgraded from, or -1 if it was not upgraded.
     * @param upgradeNewVersion The version the database was upgraded to, or -1 if it was not upgraded.
     */
    DatabaseStatus(final boolean created, final int upgradeOldVersion, final int upgradeNewVersion) {
        this.created = created;
        this.upgradeOldVersion = upgradeOldVersion;
        this.upgradeNewVersion = upgradeNewVersion;
    }

    public int getUpgradeNewVersion() {
        return upgradeNewVersion;
    }

    public int getUpgradeOldVersion() {
        return upgradeOldVersion;
    }

    public boolean isCreated() {
        return created;
    }

    public boolean isUpgraded() {
        return upgradeOldVersion != -1;
    }
}
