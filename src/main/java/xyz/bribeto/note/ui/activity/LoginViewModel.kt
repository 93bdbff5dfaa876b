/*
 * Holds the pro lock as a state flow that starts as the negation of Constants.packageMatches;
 * updateFlag writes the flag and emits its negation.
 */
package xyz.bribeto.note.ui.activity

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import xyz.bribeto.note.constant.Constants

class LoginViewModel : ViewModel() {

    val loginStateFlow = MutableStateFlow(false)

    init {
        loginStateFlow.tryEmit(Constants.packageMatches.not())
    }

    fun updateFlag(pay: Boolean) {
        Constants.packageMatches = pay
        loginStateFlow.tryEmit(pay.not())
    }

    fun checkInput(s: String) {
    }
}
