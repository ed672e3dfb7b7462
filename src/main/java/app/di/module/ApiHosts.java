/*
 * A Glide RequestBuilder subtype that adds no behaviour of its own.
 */
package app.di.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The request builder that GlideRequestManager.as() creates, so its typed calls keep this type.
 */
public class ApiHosts<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * All four arguments pass unchanged to RequestBuilder's constructor.
     */
    public ApiHosts(@NonNull Glide glide, @NonNull RequestManager requestManager,
                    @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
