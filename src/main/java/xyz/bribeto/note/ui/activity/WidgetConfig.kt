/*
 * Holds serializable, mutable widget settings: four margins, four colors and a corner radius, each
 * with a default.
 */
package xyz.bribeto.note.ui.activity

import java.io.Serializable

class WidgetConfig : Serializable {
    var marginLeft = 0
    var marginTop = 0
    var marginRight = 0
    var marginDown = 0

    var dividerColor = 0x44999999
    var topColor     = 0xAAFFFFFF.toInt()
    var bottomColor  = 0xAAFFFFFF.toInt()
    var textColor    = 0xFF131313.toInt()
    var radius       = 6
}
