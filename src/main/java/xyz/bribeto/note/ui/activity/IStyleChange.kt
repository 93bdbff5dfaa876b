package xyz.bribeto.note.ui.activity

import xyz.bribeto.note.model.PreviewConfig

/**
 * IStyleChange
 * 类描述：样式变更监听接口
 */
interface IStyleChange {
    /** 文字大小变化时回调。 */
    fun onTextSizeChange(previewConfig: PreviewConfig)

    /** 预览字体变化时回调。 */
    fun onFontChange(previewConfig: PreviewConfig)

    /** 自动标题开关变化时回调。 */
    fun onAutoTitleChange(previewConfig: PreviewConfig)

    /** 顶部关闭按钮显示变化（默认空实现）。 */
    fun onTopCloseChange(visible: Boolean) {
    }

    /** 边框开关变化时回调。 */
    fun onBorderChange(previewConfig: PreviewConfig)

    /** 对齐方式变化时回调。 */
    fun onAlignmentChange(previewConfig: PreviewConfig)

    /** 附言变化时回调。 */
    fun onScriptChange(previewConfig: PreviewConfig)

    /** 行距变化时回调。 */
    fun onLineHeightChange(previewConfig: PreviewConfig)

    /** 装饰资源变化时回调。 */
    fun onDecorationChange(previewConfig: PreviewConfig)
}
