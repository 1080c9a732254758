/*
 * Inflates the test layout as the activity's content and keeps no state or logic of its own.
 */
package com.fenteno.web.ui.testscreen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenteno.web.R

class TestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test)


    }



}
