package com.galvivel.acar.entity.api.backup;

import com.galvivel.acar.entity.api.AbstractTransferableObject;

/**
 * A full backup of the local data, sent to the cloud server before the first sync (JSON bean).
 */
public class LocalBackup extends AbstractTransferableObject {

	/**
	 * The email of the cloud account.
	 */
	private String email;

	/**
	 * The backup file (FullBackupExporter's .abp content).
	 */
	private byte[] file;

	/**
	 * The hash of the app's signature.
	 */
	private String appSignatureHash;

	/**
	 * The version of the app.
	 */
	private String appVersion;

	public void setAppSignatureHash( final String appSignatureHash ) {
		this.appSignatureHash = appSignatureHash;
	}

	public void setAppVersion( final String appVersion ) {
		this.appVersion = appVersion;
	}

	public void setEmail( final String email ) {
		this.email = email;
	}

	public void setFile( final byte[] file ) {
		this.file = file;
	}
}
