package b;

/**
 * The SDK's shared values: d and e hold the last login's stored values, r the terms page and s
 * the policy page.
 */
public class b_2 {
    public static String d = "";
    public static String e = "";
    public static String r = "";
    public static String s = "";
}
