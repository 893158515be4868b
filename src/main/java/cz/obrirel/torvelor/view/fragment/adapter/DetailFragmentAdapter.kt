/*
 * Supplies ViewPager2 pages of DetailFragment: a single page when a document id is set, or one
 * page per document in mDocs otherwise. New pages are built in createFragment. When a page is
 * rebound and its fragment already sits in the activity's fragment manager, onBindViewHolder
 * refreshes that fragment's position and document before the base class runs. Each fragment
 * touched is recorded by position through a weak reference, so lookups return only fragments that
 * are still alive.
 */
package cz.obrirel.torvelor.view.fragment.adapter

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import cz.obrirel.cns.model.Document
import cz.obrirel.torvelor.view.fragment.DetailFragment
import java.lang.ref.WeakReference

class DetailFragmentAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Id of a single document; when set, only that document is shown
     */
    var docId : String? = null
        private set

    /**
     * Hosting activity
     */
    private val activityRef = WeakReference(fragmentActivity)

    /**
     * Created fragments by position
     */
    private val miFragments: SparseArray<WeakReference<Fragment>> = SparseArray()

    /**
     * Document holder
     */
    val mDocs : ArrayList<Document> = arrayListOf()

    /**
     * Returns fragments for position
     */
    fun getFragments(position : Int) = miFragments[position]?.get()

    /**
     * Returns all fragments
     */
    fun getFragments(): List<Fragment?> {
        // Values are copied out by index. Cleared references become null and fail the isAdded
        // check, so only attached fragments remain.
        return Array(miFragments.size()) { miFragments.valueAt(it) }
            .map { it.get() }
            .filter { it?.isAdded == true }
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
        // Matches the tag FragmentStateAdapter gives its fragments, "f" followed by the item id.
        val tag = "f" + holder.itemId

        (activityRef.get()?.supportFragmentManager?.findFragmentByTag(tag) as? DetailFragment)?.also { fragment ->

            val document = mDocs.getOrNull(position)
            document?.let {
                fragment.setPosition(position)

                fragment.addDocument(document)
            }

            // append replaces an existing entry for the same position, so each position keeps its
            // latest fragment.
            miFragments.append(position, WeakReference(fragment))
        }

        super.onBindViewHolder(holder, position, payloads)
    }

    fun addDocId(id : String) {
        docId = id
    }

    fun addDocuments(docs: List<Document>) {
        mDocs.addAll(docs)
    }

    override fun createFragment(position: Int): Fragment {
        // In single-id mode getItemCount is 1, so this branch runs for position 0 and mDocs is
        // ignored.
        if (docId != null) {
            val fragment = DetailFragment().also {
                it.setPosition(position)
                it.addDocumentId(docId)
            }

            miFragments.append(position, WeakReference(fragment))
            return fragment
        }
        val fragment = DetailFragment().also { fragment ->
            val document = mDocs.getOrNull(position)
            // With no document at this position, the fragment is created without a position or a
            // document.
            document?.let {
                fragment.setPosition(position)

                fragment.addDocument(document)
            }
        }

        miFragments.append(position, WeakReference(fragment))
        return fragment
    }

    override fun getItemCount(): Int {
        // Example: with no id and 3 documents there are 3 pages, and once addDocId is called there
        // is 1.
        return if (docId != null) 1 else mDocs.size
    }
}
