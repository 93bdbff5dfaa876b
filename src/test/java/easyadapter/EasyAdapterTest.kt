/*
 * Checks in Robolectric that EasyAdapter, fed three Fruit models through EasyDataBuilder, lays out
 * one row per model in list order. Each Fruit builds its own view holder, which writes its name
 * and its place in the list into the row and adds its name to a list shared by all fruits when the
 * row is attached. The test compares the row texts, the row tags and that attach order.
 */
package easyadapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.mad.minimalnote.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EasyAdapterTest {

    class Fruit(val name: String, val attached: MutableList<String>) : EasyModel() {
        override fun createViewHolder(recyclerView: Boolean) = object : EasyViewHolder<Fruit>() {
            override fun getLayoutResId() = R.layout.item_folder

            override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>?) {
                // With three fruits the middle row is neither first nor last, so it shows its
                // zero-based position over the count, "1/3".
                val text = if (first) "first" else if (last) "last" else "$position/$itemCount"
                holder.itemView.findViewById<TextView>(R.id.tv_name).text = (model as Fruit).name + " " + text
            }

            override fun onViewAttached(holder: RecyclerView.ViewHolder) {
                // The list is shared by all three fruits, so it records the order in which their
                // rows were attached.
                attached += name
            }
        }
    }

    @Test
    fun bindsEachModelInItsRowWithItsPlaceInTheList() {
        val attached = mutableListOf<String>()
        val fruits = listOf("apple", "pear", "plum").map { Fruit(it, attached) }
        // The app context is wrapped in AppTheme_Default before the RecyclerView inflates any row.
        val list = RecyclerView(ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme_Default))
        list.layoutManager = LinearLayoutManager(list.context)
        val adapter = EasyAdapter()
        list.adapter = adapter
        adapter.setDataBuilder(EasyDataBuilder().append(fruits))
        // Robolectric runs no layout pass on its own; without this measure and layout the list
        // would have no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)

        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("apple first", "pear 1/3", "plum last"), rows.map { it.findViewById<TextView>(R.id.tv_name).text.toString() })
        rows.forEachIndexed { i, row -> assertSame(fruits[i], row.tag) }
        // each model hears that its row went on the list
        assertEquals(listOf("apple", "pear", "plum"), attached)
    }
}
