/*
 * Declares the Koin dependency graph: each view model resolves its constructor argument with get()
 * from the graph, and dataModule's view models rely on singletons from serviceModule, so both
 * modules load together.
 */
package app.di.module

import app.feedback.repository.FeedbackRepository
import app.feedback.repository.UpdateRepository
import app.feature.main.module.login.LoginRepository
import app.feedback.repository.datasource.MainDataSource
import com.com.app.login.viewmodel.LoginViewModel
import com.eltato.asyduf.FeedbackViewModel
import com.eltato.asyduf.UpdateViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val dataModule = module {
    // viewModel ties each instance to its owner's lifecycle rather than sharing one.
    viewModel {
        FeedbackViewModel(get())
    }

    viewModel {
        UpdateViewModel(get())
    }

    viewModel { LoginViewModel(get()) }
}
val serviceModule = module {
    // single keeps one shared instance per Koin context.
    single {
        MainDataSource()
    }
    single {
        UpdateRepository(get())
    }
    single {
        LoginRepository(get())
    }

    single {
        FeedbackRepository(get())
    }
}
/**
 * Loading this list registers both modules at once.
 */
val modules = listOf(
    dataModule,
    serviceModule
)
