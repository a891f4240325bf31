// Stand-in for the string decoder of another maker's obfuscated SDK: it decodes nothing and
// answers an empty string for every call.
package ms.bd.c;

public final class h_2 {
    private h_2() {
    }

    public static Object a(int op, int arg1, long arg2, String key, byte[] data) {
        return "";
    }
}
