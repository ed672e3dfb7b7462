// Stands in for an outside library's wrapper of okhttp3.ResponseBody, as LoggingInterceptor calls it;
// every member hands on to OkHttp.
package u3115u429u53b8u3115u53b8u53b8u429u3118u3115u3118;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** A response body. */
public final class u3118u429u3115u429u3118u53b8u53b8u53b8u53b8 {
    final ResponseBody body;

    public u3118u429u3115u429u3118u53b8u53b8u53b8u53b8(ResponseBody body) {
        this.body = body;
    }

    /** Reads the whole body as text (once: this consumes it). */
    public String string() throws IOException {
        return body.string();
    }

    /** A body holding the given text; a null type means UTF-8 text of no stated type. */
    public static u3118u429u3115u429u3118u53b8u53b8u53b8u53b8 create(MediaType type, String content) {
        return new u3118u429u3115u429u3118u53b8u53b8u53b8u53b8(ResponseBody.create(content, type));
    }
}
