/*
 * Mutable OpenGL version pair that defaults to 2.0; the empty companion lets extension functions
 * attach to the type.
 */
package com.dravelin.common.render.gpu

data class GLVersion(var major: Int = 2, var minor: Int = 0) {
    companion object
}
