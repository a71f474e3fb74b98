// Stand-in of the platform (kd.bos): localized texts; only the source language (zh_CN) is installed, so the text is its own translation.
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project, Object[] args) {
        return text;
    }
}
