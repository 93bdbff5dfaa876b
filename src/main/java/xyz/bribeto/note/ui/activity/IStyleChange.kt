package xyz.bribeto.note.ui.activity

import xyz.bribeto.note.model.PreviewConfig

/**
 * IStyleChange
 * 类描述：样式变更监听接口
 */
interface IStyleChange {
    /** 预览背景色变化时回调。 */
    fun onBackgroundChange(previewConfig: PreviewConfig)

    /** 预览字体变化时回调。 */
    fun onFontChange(previewConfig: PreviewConfig)

    /** 文字大小变化时回调。 */
    fun onTextSizeChange(previewConfig: PreviewConfig)

    /** 字体加粗变化（默认空实现）。 */
    fun onBoldChange(isBold: Boolean) {
    }

    /** 行距变化时回调。 */
    fun onLineSpacingChange(previewConfig: PreviewConfig)

    /** 对齐方式变化时回调。 */
    fun onAlignmentChange(previewConfig: PreviewConfig)

    /** 文字颜色变化时回调。 */
    fun onColorChange(previewConfig: PreviewConfig)

    /** 内边距变化时回调。 */
    fun onPaddingChange(previewConfig: PreviewConfig)

    /** 装饰资源变化时回调。 */
    fun onDecorationChange(previewConfig: PreviewConfig)
}
