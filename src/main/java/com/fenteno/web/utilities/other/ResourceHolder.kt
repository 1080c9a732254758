/*
 * Yields a value of type T on demand, given a Context.
 */
package com.fenteno.web.utilities.other

import android.content.Context

interface ResourceHolder<out T> {

	fun get(context: Context): T

}
