/*
 * Serializable holder for update data: version numbers, tips, APK and market links, and force and
 * cancel flags.
 */
package xyz.bribeto.note.ui.fragment

import java.io.Serializable

class UpdateBean : Serializable {
  var force_update = false
  var version = 1
  var version_name = "1.0.0"
  var min_version = 1
  var update_tips = ""
  var apk_url = ""
  var show_cancel = true
  var market_url = ""
}
