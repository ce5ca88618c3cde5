/*
 * Public static mutable strings that all start empty and are shared by every caller with no
 * synchronization.
 */
package b;

/**
 * The SDK's shared values: d and e hold the last login's stored values.
 */
public class SDKValues {
    public static String d = "";
    public static String e = "";
    public static String page_term = "";
    public static String page_policy = "";
}
