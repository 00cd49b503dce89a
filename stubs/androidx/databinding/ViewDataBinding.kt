// Stand-in for the androidx.databinding runtime, which is not served. A binding's variables
// show their values as soon as they are set, so no binding is ever pending.
package androidx.databinding

import android.view.View

abstract class ViewDataBinding(val root: View) {

    fun executePendingBindings() {
    }
}
