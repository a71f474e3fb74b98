// Stand-in of the platform (kd.bos): text checks.
package kd.bos.message.service.pa.util;

public class StringUtil {

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
