/*
 * Adds one to the saved n_op count after each speed-profile compile, starting from the value held
 * in counter.
 */
package xyz.bribeto.note

import kotlin.jvm.internal.Ref
import xyz.bribeto.note.util.SpUtils

class OptCallback : OptHelper.SpeedProfileOptCallBack {

  lateinit var counter: Ref.ObjectRef<Any?>

  override fun onProfileCompiled(exitCode: Int, compileTime: Long) {
    "op:${counter.element}"
    SpUtils.save("n_op", (counter.element as Number).toInt() + 1)
  }
}
