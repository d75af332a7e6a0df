/*
 * Moves the client certificate, private key and public key from plain files in the app's files
 * directory into CredentialUtils storage. It then has OpenSSLJni build a P12 file from the
 * certificate and key files, and stores its bytes too. Afterwards all four files are deleted.
 * doMigration and migrateCertificateFiles both run the same private routine.
 */
package com.zenrevo.welcome.util;

import android.content.Context;

import com.zenrevo.welcome.api.OpenSSLJni;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.utils.CredentialUtils;

import java.io.File;

import org.linphone.abb.PortalManager;

public class MigrationUtils {

    private static final String TAG = "MigrationUtils";

    public static void doMigration(Context context) {
        _migrateCertificateFiles(context);
    }

    /**
     * If the certificate files are already migrated, nothing is done
     */
    public static void migrateCertificateFiles(Context context) {
        _migrateCertificateFiles(context);
    }

    private static void _migrateCertificateFiles(Context context) {
        String certificate_filename = PortalManager.getClientCertFilename(context.getFilesDir());
        String key_filename = PortalManager.getClientKeyFilename(context.getFilesDir());
        String pub_filename = PortalManager.getClientPubFilename(context.getFilesDir());

        String certificate = StringUtils.getStringFromFile(certificate_filename);
        String private_key = StringUtils.getStringFromFile(key_filename);
        String public_key = StringUtils.getStringFromFile(pub_filename);
        // Migration needs both the certificate and the private key to have content. The public key
        // is not checked and is saved with whatever was read.
        if (certificate.length() != 0 && private_key.length() != 0) {
            CredentialUtils.getInstance().saveCredentialCertificate(certificate);
            CredentialUtils.getInstance().saveCredentialPrivateKey(private_key);
            CredentialUtils.getInstance().saveCredentialPublicKey(public_key);

            // createDB takes file names rather than the saved strings, so it reads the certificate
            // and key files from disk; they must still exist at this point.
            OpenSSLJni loader = new OpenSSLJni();
            boolean success = loader.createDB(PortalManager.getClientCertFilename(context.getFilesDir()),
                    PortalManager.getClientKeyFilename(context.getFilesDir()),
                    PortalManager.getClientP12Filename(context.getFilesDir()),
                    CredentialUtils.getInstance().getP12Password());

            if (success) {
                // The bytes are read back from the file createDB just wrote, and stored before the
                // deletion below removes that file.
                byte[] p12 = FileUtils.readBytesFromFile(PortalManager.getClientP12Filename(context.getFilesDir()));
                CredentialUtils.getInstance().saveCredentialP12(p12);
            } else {
                LogUtil.w(TAG, "Generate P12 file failed");
            }

            // Deletion runs whether or not P12 generation succeeded. Any exception it throws is
            // swallowed, so this step never stops the migration.
            try {
                File certificateFile = new File(certificate_filename);
                if (certificateFile.exists()) {
                    certificateFile.delete();
                }

                File keyFile = new File(key_filename);
                if (keyFile.exists()) {
                    keyFile.delete();
                }

                File pubFile = new File(pub_filename);
                if (pubFile.exists()) {
                    pubFile.delete();
                }

                File p12File = new File(PortalManager.getClientP12Filename(context.getFilesDir()));
                if (p12File.exists()) {
                    p12File.delete();
                }
            } catch (Exception ex) {

            }

        } else {
            // Reached when the certificate or private key read came back empty.
            LogUtil.d(TAG, "Certificate already migrated");
        }
    }
}
