/*
 * Uniform random float from min up to, but not including, max.
 */
package sn.inpr.ragebaitinator.utility

import kotlin.random.Random

object MathUtil {
    fun random(min: Float, max: Float) = min + Random.nextFloat() * (max - min)
}
