package xyz.bribeto.note.ui.activity

private fun formatYuanText(cents: Int): String {
    return String.format("¥%d", cents / 100)
}
