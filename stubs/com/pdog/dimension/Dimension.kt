/*
 * Stand-in for the pdog dimension helpers (com.pdog.dimension, not served): dp values turned into
 * pixels with the screen's density, as Int.
 */
@file:JvmName("Dimension")

package com.pdog.dimension

import android.content.res.Resources

/** value dp in pixels */
fun getDp(value: Int): Int = Math.round(value * Resources.getSystem().displayMetrics.density)
