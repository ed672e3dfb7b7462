package app.config.error;

import java.util.Map;
import java.util.Objects;

import okhttp3.Request;

/**
 * Copies a request into a builder and adds every entry of the given map as a header.
 */
public class RequestFactory {
	public static Request.Builder buildRequest(Request request, Map<String, Object> params) {
		// A null request yields a null builder, so callers must check before chaining on the
		// result.
		if (request == null)
			return null;
		Request.Builder builder = request.newBuilder();
		if (params != null && params.size() > 0) {
			for (String key : params.keySet()) {
				// A null map value makes requireNonNull throw, so one null entry aborts building
				// the whole request.
				builder.addHeader(key, Objects.requireNonNull(params.get(key)).toString());
			}
		}
		builder.method(request.method(), request.body());
		return builder;
	}
}
