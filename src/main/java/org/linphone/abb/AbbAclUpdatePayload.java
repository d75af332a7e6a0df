package org.linphone.abb;

import com.zenrevo.welcome.config.ConfigParser;

public class AbbAclUpdatePayload {
    public final String password;
    public final String newcontent;
    private AbbAclUpdatePayload(String password, String newcontent) {
        this.password = password;
        this.newcontent = newcontent;
    }
    /**
     * Parse the acl-update payload, decrypting the password from the first line.
     * If that line can't be decrypted and alreadyDecrypted is available, alreadyDecrypted is used instead.
     */
    public static AbbAclUpdatePayload parse(String rawContent, String alreadyDecrypted) {
        // rawContent must contain a newline: without one, indexOf gives -1 and substring(0, -1)
        // throws.
        final int firstNl = rawContent.indexOf('\n');
        final String firstLine = rawContent.substring(0, firstNl);

        final PortalManager scepMgr = PortalManager.getInstance();
        final String decryptedPassword = scepMgr.decryptb64(firstLine);
        // The fallback is used only when decryption returns null; a non-null decrypted value
        // always wins over alreadyDecrypted.
        String password = (decryptedPassword == null && alreadyDecrypted != null) ? alreadyDecrypted : decryptedPassword;

        // strip previous header
        String newcontent = rawContent.substring(firstNl);

        // prepend the credentials section
        newcontent = ConfigParser.createCredentialsSection(password) + newcontent;

        return new AbbAclUpdatePayload(password, newcontent);
    }
}
