// Stand-in for the Kotlin runtime's string functions.
package s1;

public final class g_2 {
    public static boolean D(CharSequence text, CharSequence other, boolean ignoreCase) {
        String s = text.toString();
        String o = other.toString();
        return ignoreCase ? s.toLowerCase().contains(o.toLowerCase()) : s.contains(o);
    }

    public static String G(String text, String delimiter) {
        int index = text.indexOf(delimiter);
        return index < 0 ? text : text.substring(index + delimiter.length());
    }
}
