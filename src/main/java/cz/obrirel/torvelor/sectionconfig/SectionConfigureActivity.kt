/*
 * Screen where the user checks and reorders sections. onCreate sets up the toolbar and builds the
 * adapter from the view model and the saved selection. It then attaches a drag helper, whose drags
 * start from the adapter's handle touches, and starts the fetch. The activity is the error
 * handler, and it is also the lifecycle owner the adapter observes with. Leaving by back writes
 * the checked sections to preferences in their on-screen order and reports whether anything
 * changed.
 */
package cz.obrirel.torvelor.sectionconfig

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import cz.obrirel.cns.error.IBasicErrorHandler
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.IError
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ActivityConfigureSectionBinding
import cz.obrirel.torvelor.error.TorvelorErrorFactory
import cz.obrirel.torvelor.media.widget.TorvelorMediaMiniPlayer
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.view.activity.BaseActivity

class SectionConfigureActivity : BaseActivity(), IBasicErrorHandler, OnStartDragListener {
    companion object {
        const val REQUEST_CODE_OPEN_SECTION_CONFIG = 10200
    }

    private val viewModel by lazy { ViewModelProvider(this)[SectionConfigViewmodel::class.java] }

    lateinit var binding: ActivityConfigureSectionBinding
    lateinit var adapter: RecyclerListAdapter
    val layoutManager = LinearLayoutManager(this)
    private var itemTouchHelper: ItemTouchHelper? = null

    override val errors = ArrayList<IError>()
    override var errorLifecycleOwner: LifecycleOwner? = null
    override val errorManager = ErrorManager(this, this, TorvelorErrorFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityConfigureSectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.navigationIcon = CommonUtil.getTintedDrawable(this, R.drawable.ic_arrow_back_white, R.color.tint)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // The saved ids are copied into a mutable list because rows cast it to MutableList and
        // keep it in sync with their checkboxes. The adapter's init also starts observing the view
        // model here, with this activity as lifecycle owner.
        adapter = RecyclerListAdapter(viewModel, this, Prefs.getSelectedSectionIds(this).toMutableList())

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = layoutManager

        val callback: ItemTouchHelper.Callback = SimpleItemTouchHelperCallback(adapter)
        // Kept in a field so onStartDrag can hand rows to it.
        itemTouchHelper = ItemTouchHelper(callback).also { it.attachToRecyclerView(binding.recyclerView) }

        viewModel.fetch(this)
    }

    override val homeTab: Int
        get() = Int.MIN_VALUE
    override fun getMiniPlayerControl(): TorvelorMediaMiniPlayer = findViewById(R.id.media_miniplayer)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event
    ) {
        // Both inherited implementations run, the error handler's before the activity's.
        super<IBasicErrorHandler>.onStateChanged(source, event)
        super<BaseActivity>.onStateChanged(source, event)
    }

    override fun getErrorDialogContainer(position: Int): ViewGroup? = null

    override fun getErrorScreenContainer(position: Int): ViewGroup? = null

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        // Does nothing if called before onCreate has attached the helper.
        itemTouchHelper?.startDrag(viewHolder)
    }

    override fun onBackPressed() {
        // Takes the adapter's current order, narrowed to checked sections, so reordering alone
        // counts as a change. For example, with rows 3, 1, 2, checked ids {1, 3} and stored ids 1
        // then 3, the joined strings "3, 1" and "1, 3" differ.
        val selected = adapter.mItems.filter { adapter.savedIds.contains(it.uid) }.toList()
        val originalIds = Prefs.getSelectedSectionIds(this)
        val changed = selected.map { it.uid.toString() }.joinToString() != originalIds.map { it.toString() }.joinToString()
        if (!changed) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            // Stored as uids separated by single spaces, for example "3 1".
            val selectedIds = StringBuilder()
            for ((idx, section) in selected.withIndex()) {
                if (idx != 0) {
                    selectedIds.append(" ")
                }

                selectedIds.append(section.uid)
            }

            Prefs.getInstance(this).put("section_select", selectedIds.toString())
            setResult(Activity.RESULT_OK)
        }
        // Runs after setResult, so the result is in place before the activity finishes.
        super.onBackPressed()
    }
}
