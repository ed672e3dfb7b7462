// Stands in for an outside helper that gets a Koin ViewModel for an activity (SettingsActivity,
// FeedbackActivity); hands on to koin-android 3.1.6 and ViewModelProvider.
package u3115u429u3115u429u429u429u3118u3115.u3115u3118u53b8u3118u3115u3118.u3115u3118u53b8u3118u3115u3118.u429u3115u429u429.u429u3115u3118u53b8u429u53b8u53b8u53b8u53b8u53b8.u429u3115u429u429

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

object u429u3115u429u429 {

    /** The Koin-built ViewModel of [clazz] kept in [owner]'s ViewModelStore. */
    @OptIn(KoinInternalApi::class)
    @JvmStatic
    fun <T : ViewModel> ㄕㄘ厸ㄘㄕㄘ(
        owner: ComponentActivity,
        clazz: KClass<T>,
        qualifier: Qualifier?,
        parameters: ParametersDefinition?
    ): T {
        val factory = getViewModelFactory(
            { ViewModelOwner.from(owner, owner) }, clazz, qualifier, parameters, null, owner.getKoinScope()
        )
        return ViewModelProvider(owner, factory).get(clazz.java)
    }
}
