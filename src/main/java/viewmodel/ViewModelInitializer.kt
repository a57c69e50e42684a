/*
 * Pairs a ViewModel class with the function that builds it from creation extras.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelInitializer<T : ViewModel>(
    val viewModelClass: Class<T>, val factory: (extras: CreationExtras) -> T
)
