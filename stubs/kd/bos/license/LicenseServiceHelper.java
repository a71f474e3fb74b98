// Stand-in of the platform (kd.bos): there is no licence server here, so every app licence check is refused.
package kd.bos.license;

public class LicenseServiceHelper {

    public static boolean checkAppLicense(String appId) {
        return false;
    }
}
