package app.config.error;

import java.util.Map;
import java.util.Objects;

import u3115u429u53b8u3115u53b8u53b8u429u3118u3115u3118.u53b8u3118u3115u3115u53b8u429;

/**
 * Copies a request into a builder and adds every entry of the given map as a header.
 */
public class RequestFactory {
	public static u53b8u3118u3115u3115u53b8u429.u429u3115u429u429 buildRequest(u53b8u3118u3115u3115u53b8u429 request, Map<String, Object> params) {
		// A null request yields a null builder, so callers must check before chaining on the
		// result.
		if (request == null)
			return null;
		u53b8u3118u3115u3115u53b8u429.u429u3115u429u429 builder = request.ㄕㄘㄘㄕㄘㄕ厸厸ㄘ();
		if (params != null && params.size() > 0) {
			for (String key : params.keySet()) {
				// A null map value makes requireNonNull throw, so one null entry aborts building
				// the whole request.
				builder.Щㄕㄘ厸Щ厸厸厸厸厸(key, Objects.requireNonNull(params.get(key)).toString());
			}
		}
		builder.ЩㄕЩЩЩㄘ厸ㄕ厸Щ(request.ㄘㄘЩㄕ(), request.ЩㄕЩЩ());
		return builder;
	}
}
