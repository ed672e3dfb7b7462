package app.config.error;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import u3115u429u53b8u3115u53b8u53b8u429u3118u3115u3118.u3118u3115u3118u429u3118u53b8u3118u3118u53b8u53b8;
import u3115u429u53b8u3115u53b8u53b8u429u3118u3115u3118.u3118u429u3115u429u3118u53b8u53b8u53b8u53b8;
import u3115u429u53b8u3115u53b8u53b8u429u3118u3115u3118.u429u3118u53b8u429u53b8u3118u53b8u3118;
import u3115u429u53b8u3115u53b8u53b8u429u3118u3115u3118.u53b8u3118u3115u3115u53b8u429;

public class LoggingInterceptor implements u429u3118u53b8u429u53b8u3118u53b8u3118 {
	/**
	 * 系统参数
	 */
	public Map<String, Object> params = null;

	public LoggingInterceptor(Map<String, Object> params) {
		this.params = params;
	}

	// Adds the params as headers, prints the URL and re-wraps the read response body
	@Override
	public u3118u3115u3118u429u3118u53b8u3118u3118u53b8u53b8
	intercept(u429u3118u53b8u429u53b8u3118u53b8u3118.u429u3115u429u429 chain) throws IOException {
		// Stays empty when there is no response or body, so the rebuilt response then carries an
		// empty string.
		String body = "";


		// If the chain's request is null, buildRequest returns null and this chained call throws.
		u53b8u3118u3115u3115u53b8u429 request = RequestFactory.buildRequest(chain.ㄕㄘ厸ㄘㄕㄘ(), this.params).ㄕㄘ厸ㄘㄕㄘ();
		System.out.println(String.format("=== %s", chain.ㄕㄘ厸ㄘㄕㄘ().ㄕЩ厸ㄕ厸厸Щㄘㄕㄘ()));
		u3118u3115u3118u429u3118u53b8u3118u3118u53b8u53b8 response = chain.ЩㄕЩЩ(request);
		if (response != null) {
			u3118u429u3115u429u3118u53b8u53b8u53b8u53b8 responseBody = response.ㄕㄘ厸ㄘㄕㄘ();
			if (responseBody != null) {
				try {
					// The body is read into a string once here and reused below for the rebuilt
					// response.
					body = responseBody.string();
					// only checks that the body parses as JSON
					new JSONObject(body);
				} catch (JSONException e) {
					// Invalid JSON only prints a stack trace; the text is still passed on
					// unchanged.
					e.printStackTrace();
				}

			}
		}

		// Runs even when the response is null, so a null response fails here.
		u3118u3115u3118u429u3118u53b8u3118u3118u53b8u53b8.u429u3115u429u429 builder = response.ㄕㄘㄕ厸厸Щ厸ㄕ();
		builder.ㄕㄘ厸ㄘㄕㄘ(u3118u429u3115u429u3118u53b8u53b8u53b8u53b8.create(null, body));
		return builder.厸ㄕㄕ厸厸ㄘЩㄕㄕㄕ();
	}

}
