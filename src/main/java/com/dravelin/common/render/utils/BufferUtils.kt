/*
 * Only an empty companion object, which companion extensions can target.
 */
package com.dravelin.common.render.utils

class BufferUtils {
  companion object
}
