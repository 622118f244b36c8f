// Stand-in for the Kotlin runtime's listOf.
package f1;

import java.util.Arrays;
import java.util.List;

public final class e_2 {
    public static List A(Object... elements) {
        return Arrays.asList(elements);
    }
}
