/*
 * Phone's host steps for the stand-in portal's state (what its operator or an installer would change):
 *   licence <user> trial|subscription <days>   remote access for the account for that many days
 *   licence <user> none                        no remote access
 *   gateway-licence <gateway name> on|off      remote access for one gateway
 *   gateway-code <gateway name> <code>         the installer types the app's token id into the gateway
 *   certificate-days <days>                    validity of the client certificates issued from now on
 * ("account <user> <password>" is Phone's own.)
 */
package standin.portal;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import standin.Phone;

public class PortalSteps implements Phone.Steps {
    @Override
    public void add(Map<String, Phone.Step> steps) {
        Portal portal = Portal.get();
        steps.put("licence", a -> {
            if ("none".equals(a[1])) {
                portal.withdrawRemoteAccess(a[0]);
            } else {
                portal.grantRemoteAccess(a[0], "trial".equals(a[1]), Instant.now().plus(Long.parseLong(a[2]), ChronoUnit.DAYS));
            }
        });
        steps.put("gateway-licence", a -> portal.setGatewayRemoteAccess(portal.clientNamed(a[0]).uuid, "on".equals(a[1])));
        steps.put("gateway-code", a -> {
            if (!portal.enterValidationCode(portal.clientNamed(a[0]).uuid, a[1])) {
                System.out.println("gateway " + a[0] + " refused code " + a[1]);
            }
        });
        steps.put("certificate-days", a -> portal.setCertificateDays(Long.parseLong(a[0])));
    }
}
