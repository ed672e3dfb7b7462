package app.di.module

import app.data.feedback.repository.impl.FeedbackRepository
import app.feedback.repository.FeedbackGateway
import app.feedback.repository.FeedbackMapper
import app.feedback.repository.service.FeedbackService
import com.com.network.api.client.ApiClient
import com.eltato.asyduf.FeedbackViewModel
import com.eltato.asyduf.UpdateViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val dataModule = module {
    viewModel {
        FeedbackViewModel(get())
    }

    viewModel {
        UpdateViewModel(get())
    }

    viewModel { ApiClient(get()) }
}
/**
 * Each single is created once and shared for the whole Koin context.
 */
val serviceModule = module {
    single {
        FeedbackService()
    }
    single {
        FeedbackGateway(get())
    }
    single {
        FeedbackMapper(get())
    }

    single {
        FeedbackRepository(get())
    }
}
/**
 * get() resolves lazily at lookup time, so dataModule may depend on serviceModule definitions
 * regardless of list order.
 */
val modules = listOf(
    dataModule,
    serviceModule
)
