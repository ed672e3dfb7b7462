// Stands in for an outside library's interceptor interface over OkHttp (with its chain), as
// LoggingInterceptor implements it; toOkHttp runs one inside a real OkHttp chain (app.net.api.ApiService).
package u3115u429u53b8u3115u53b8u53b8u429u3118u3115u3118;

import java.io.IOException;

import okhttp3.Interceptor;

/** Sees every request of a client and answers with the response. */
public interface u429u3118u53b8u429u53b8u3118u53b8u3118 {

    u3118u3115u3118u429u3118u53b8u3118u3118u53b8u53b8 intercept(u429u3115u429u429 chain) throws IOException;

    /** The request in flight and the way on to the server. */
    interface u429u3115u429u429 {
        /** The request in flight. */
        u53b8u3118u3115u3115u53b8u429 ㄕㄘ厸ㄘㄕㄘ();

        /** Sends the request on and returns the response. */
        u3118u3115u3118u429u3118u53b8u3118u3118u53b8u53b8 ЩㄕЩЩ(u53b8u3118u3115u3115u53b8u429 request) throws IOException;
    }

    /** An OkHttp interceptor that runs the given one on OkHttp's chain. */
    static Interceptor toOkHttp(u429u3118u53b8u429u53b8u3118u53b8u3118 interceptor) {
        return okChain -> interceptor.intercept(new u429u3115u429u429() {
            @Override
            public u53b8u3118u3115u3115u53b8u429 ㄕㄘ厸ㄘㄕㄘ() {
                return new u53b8u3118u3115u3115u53b8u429(okChain.request());
            }

            @Override
            public u3118u3115u3118u429u3118u53b8u3118u3118u53b8u53b8 ЩㄕЩЩ(u53b8u3118u3115u3115u53b8u429 request) throws IOException {
                return new u3118u3115u3118u429u3118u53b8u3118u3118u53b8u53b8(okChain.proceed(request.request));
            }
        }).response;
    }
}
