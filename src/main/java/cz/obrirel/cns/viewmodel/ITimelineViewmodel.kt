package cz.obrirel.cns.viewmodel

import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import cz.obrirel.cns.model.Document
import cz.obrirel.common.viewmodel.WrapContent

interface ITimelineViewmodel {
    val lifecycleOwner: WeakReference<LifecycleOwner>

    val title: String?

    val id: String?

    val sectionId: String?

    fun getData(): List<WrapContent<*>>

    val documents: List<WrapContent<Document>>

    /**
     * Wraps and merges new documents into the data returned by getData.
     */
    fun onDocumentResult(docs: List<Document>)

    /**
     * Overload used when the caller supplies the list the diff is computed from; the one-argument
     * form passes the current data.
     */
    fun onDocumentResult(docs: List<Document>, oldDocs: List<WrapContent<*>>?)

    /**
     * For a given document unique id, returns the binding position of its item in [getData]
     */
    fun getDocumentPosition(uid: Int): Int
}
