/*
 * Builds ViewModels by comparing the requested class for equality with each registered
 * initializer's class and calling the match's factory with the creation extras. With no match it
 * throws IllegalArgumentException.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class InitializerViewModelFactory : ViewModelProvider.Factory {
    val initializers: Array<out ViewModelInitializer<*>>

    constructor(vararg initializers: ViewModelInitializer<*>) {
        this.initializers = initializers
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: ViewModel? = null
        // The loop does not stop at the first match, so when two initializers share a class, the
        // last one registered builds the model.
        for (initializer in initializers) {
            if (initializer.viewModelClass == modelClass) {
                viewModel = initializer.factory.invoke(extras)
            }
        }
        if (viewModel == null) {
            throw IllegalArgumentException("No initializer set for given class " + modelClass.name)
        }
        return viewModel as T
    }
}
