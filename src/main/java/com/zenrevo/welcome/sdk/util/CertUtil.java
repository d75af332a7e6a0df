/*
 * Parses an X.509 certificate from a stream, logs its issuer, serial number, validity range and
 * signature algorithm, and returns its subject name and expiry date. Each method reads the stream
 * itself, so separate calls need separate or reset streams.
 */
package com.zenrevo.welcome.sdk.util;

import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

public final class CertUtil {

    private static final String TAG = "CertUtil";

    /**
     * Holds the certificate's subject DN name and its notAfter date.
     */
    public static class CertificateInfo {
        public String mSubjectName;
        public Date mValidDate;
    }

    /**
     * Throws CertificateException when the stream does not hold a parsable X.509 certificate.
     */
    public static CertificateInfo getCertificateInfo(InputStream file) throws CertificateException {
        CertificateFactory cert = CertificateFactory.getInstance("X.509");
        X509Certificate cer = (X509Certificate) cert.generateCertificate(file);
        LogUtil.d(TAG, "IssuerDN:" + cer.getIssuerDN().getName());
        LogUtil.d(TAG, "SerialNumber:" + cer.getSerialNumber());
        LogUtil.d(TAG, "NotBefore:" + StringUtils.dataToString(cer.getNotBefore()));
        LogUtil.d(TAG, "NotAfter:" + StringUtils.dataToString(cer.getNotAfter()));
        LogUtil.d(TAG, "SigAlgName:" + cer.getSigAlgName());
        LogUtil.d(TAG, "SigAlgOID:" + cer.getSigAlgOID());

        CertificateInfo info = new CertificateInfo();
        // The expiry (notAfter) date is returned; notBefore is only logged.
        info.mValidDate = cer.getNotAfter();
        info.mSubjectName = cer.getSubjectDN().getName();
        return info;
    }

    public static Date getCertDate(InputStream file) throws CertificateException {
        CertificateInfo certificateInfo = getCertificateInfo(file);

        return certificateInfo.mValidDate;
    }

    /**
     * Parses the certificate again on its own, returning only the subject name without logging.
     */
    public static String getSubjectName(InputStream file) throws CertificateException {
        CertificateFactory cert = CertificateFactory.getInstance("X.509");
        X509Certificate cer = (X509Certificate) cert.generateCertificate(file);
        return cer.getSubjectDN().getName();
    }

}
