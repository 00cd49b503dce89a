/*
 * Displays the activity_premium_multiple layout and nothing more; it attaches no listeners and
 * holds no state.
 */
package com.velridor.netanalyzer.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velridor.netanalyzer.R

class PremiumActivityMultiple : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_premium_multiple)
    }
}
