// Stands in for an outside library's wrapper of okhttp3.Response (and its builder), as LoggingInterceptor
// calls it; every member hands on to OkHttp.
package u3115u429u53b8u3115u53b8u53b8u429u3118u3115u3118;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** A response: its body, and a builder that copies it. */
public final class u3118u3115u3118u429u3118u53b8u3118u3118u53b8u53b8 {
    final Response response;

    public u3118u3115u3118u429u3118u53b8u3118u3118u53b8u53b8(Response response) {
        this.response = response;
    }

    /** The body, or null when there is none. */
    public u3118u429u3115u429u3118u53b8u53b8u53b8u53b8 ㄕㄘ厸ㄘㄕㄘ() {
        ResponseBody body = response.body();
        return body == null ? null : new u3118u429u3115u429u3118u53b8u53b8u53b8u53b8(body);
    }

    /** A builder holding a copy of this response. */
    public u429u3115u429u429 ㄕㄘㄕ厸厸Щ厸ㄕ() {
        return new u429u3115u429u429(response.newBuilder());
    }

    /** Builds a response. */
    public static final class u429u3115u429u429 {
        final Response.Builder builder;

        u429u3115u429u429(Response.Builder builder) {
            this.builder = builder;
        }

        /** Sets the body. */
        public u429u3115u429u429 ㄕㄘ厸ㄘㄕㄘ(u3118u429u3115u429u3118u53b8u53b8u53b8u53b8 body) {
            builder.body(body == null ? null : body.body);
            return this;
        }

        public u3118u3115u3118u429u3118u53b8u3118u3118u53b8u53b8 厸ㄕㄕ厸厸ㄘЩㄕㄕㄕ() {
            return new u3118u3115u3118u429u3118u53b8u3118u3118u53b8u53b8(builder.build());
        }
    }
}
