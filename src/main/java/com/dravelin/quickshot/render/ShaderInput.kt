/*
 * Holds a draw's uniform name/value pairs and textures keyed by sampler name.
 */
package com.dravelin.quickshot.render

import android.util.Pair
import com.dravelin.common.render.gpu.Texture

class ShaderInput(val uniforms: List<Pair<String, Any>>,
                           val textures: Map<String, Texture>)
