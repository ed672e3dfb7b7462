package app.config.error;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {
	/**
	 * 系统参数
	 */
	public Map<String, Object> params = null;

	public LoggingInterceptor(Map<String, Object> params) {
		this.params = params;
	}

	// Adds the params as headers, prints the URL and re-wraps the read response body
	@Override
	public Response
	intercept(Interceptor.Chain chain) throws IOException {
		// Stays empty when there is no response or body, so the rebuilt response then carries an
		// empty string.
		String body = "";


		// If the chain's request is null, buildRequest returns null and this chained call throws.
		Request request = RequestFactory.buildRequest(chain.request(), this.params).build();
		System.out.println(String.format("=== %s", chain.request().url()));
		Response response = chain.proceed(request);
		if (response != null) {
			ResponseBody responseBody = response.body();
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
		Response.Builder builder = response.newBuilder();
		builder.body(ResponseBody.create(null, body));
		return builder.build();
	}

}
