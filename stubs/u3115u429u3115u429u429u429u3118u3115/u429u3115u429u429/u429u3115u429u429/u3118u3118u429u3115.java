// Stands in for an outside helper that starts an activity with extras (SettingsActivity calls it);
// hands on to the anko stand-in's AnkoInternals.createIntent.
package u3115u429u3115u429u429u429u3118u3115.u429u3115u429u429.u429u3115u429u429;

import android.app.Activity;
import android.content.Context;

import kotlin.Pair;
import org.jetbrains.anko.AnkoInternals;

public final class u3118u3118u429u3115 {

    public static final class u429u3115u429u429 {
        /** Starts cls from context with the pairs as intent extras. */
        public static void Щㄕㄘ厸Щ厸厸厸厸厸(Context context, Class<? extends Activity> cls, Pair<String, Object>[] extras) {
            context.startActivity(AnkoInternals.createIntent(context, cls, extras));
        }
    }
}
