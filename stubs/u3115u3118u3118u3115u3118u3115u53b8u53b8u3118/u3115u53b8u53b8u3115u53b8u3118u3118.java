// Stands in for an outside list helper (PopupInitializer.reloadList calls it on the history rows);
// hands on to java.util.Collections.
package u3115u3118u3118u3115u3118u3115u53b8u53b8u3118;

import java.util.Collections;
import java.util.List;

public final class u3115u53b8u53b8u3115u53b8u3118u3118 {

    public static final class u429u53b8u3115u3115u53b8u429u3115u3115 {
        /** Reverses the list in place. */
        public static void 厸厸ㄘЩ厸厸(List<?> list) {
            Collections.reverse(list);
        }
    }
}
