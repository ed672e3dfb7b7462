// Stands in for an outside library's wrapper of okhttp3.Request (and its builder), as LoggingInterceptor
// and RequestFactory call it; every member hands on to OkHttp.
package u3115u429u53b8u3115u53b8u53b8u429u3118u3115u3118;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A request: its URL, method and body, and a builder that copies it. */
public final class u53b8u3118u3115u3115u53b8u429 {
    final Request request;

    public u53b8u3118u3115u3115u53b8u429(Request request) {
        this.request = request;
    }

    /** The URL. */
    public HttpUrl ㄕЩ厸ㄕ厸厸Щㄘㄕㄘ() {
        return request.url();
    }

    /** The method, e.g. "GET". */
    public String ㄘㄘЩㄕ() {
        return request.method();
    }

    /** The body, null for GET. */
    public RequestBody ЩㄕЩЩ() {
        return request.body();
    }

    /** A builder holding a copy of this request. */
    public u429u3115u429u429 ㄕㄘㄘㄕㄘㄕ厸厸ㄘ() {
        return new u429u3115u429u429(request.newBuilder());
    }

    /** Builds a request. */
    public static final class u429u3115u429u429 {
        final Request.Builder builder;

        u429u3115u429u429(Request.Builder builder) {
            this.builder = builder;
        }

        /** Adds a header. */
        public u429u3115u429u429 Щㄕㄘ厸Щ厸厸厸厸厸(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        /** Sets the method and body. */
        public u429u3115u429u429 ЩㄕЩЩЩㄘ厸ㄕ厸Щ(String method, RequestBody body) {
            builder.method(method, body);
            return this;
        }

        public u53b8u3118u3115u3115u53b8u429 ㄕㄘ厸ㄘㄕㄘ() {
            return new u53b8u3118u3115u3115u53b8u429(builder.build());
        }
    }
}
