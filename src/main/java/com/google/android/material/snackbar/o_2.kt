package com.google.android.material.snackbar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.core.app.ActivityCompat
import cz.obrirel.gallery.OnGridClickListener
import cz.obrirel.gallery.viewholder.SquareImageViewHolder
import cz.obrirel.killswitch.DefaultResponseHandler
import cz.obrirel.killswitch.Killswitch
import cz.obrirel.killswitch.KillswitchActivity
import cz.obrirel.killswitch.KillswitchListener
import cz.obrirel.killswitch.model.Action

class o_2(val firstArg: Any?, val secondArg: Any?, val branch: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when (branch) {
            11 ->
            {
                val holder = (firstArg as SquareImageViewHolder)
                // The grid listener may be null; then the click is ignored.
                val clickListener = (secondArg as OnGridClickListener?)
                if (clickListener != null) {
                    // layoutPosition is the position of the holder as laid out when clicked, which
                    // can differ from the adapter position while updates are pending.
                    clickListener.onGridClick(holder.layoutPosition)
                }
            }
            12 ->
            {
                val activity = firstArg as KillswitchActivity
                val action =  secondArg as Action
                // The external listener is told about every action, including ones with an unknown
                // type that nothing else handles.
                val listener: KillswitchListener? = DefaultResponseHandler.listenerRef?.get()
                listener?.onActionClicked(action)
                // Only the types "cancel", "die" and "link" do anything here; any other type only
                // reaches the listener.
                when (action.type)
                {
                    "cancel" ->
                    {
                        // The result is marked handled before it is posted, so finishing the
                        // activity does not report a second result.
                        activity.markResultHandled()
                        DefaultResponseHandler.notifyListener(Killswitch.Result.INFO_CANCELLED)
                        activity.finish()
                    }
                    "die" ->
                    {
                        activity.markResultHandled()
                        DefaultResponseHandler.notifyListener(Killswitch.Result.ACTION_DIE)
                        // All activities in the task are finished before the process exits with
                        // status 0, and nothing after System.exit runs.
                        ActivityCompat.finishAffinity(activity)
                        System.exit(0)
                    }
                    "link" ->
                    {
                        val link = action.link
                        // The link is opened with an implicit VIEW intent and the killswitch
                        // activity stays open; with no app to handle the intent, startActivity
                        // throws ActivityNotFoundException.
                        val intent = Intent("android.intent.action.VIEW")
                        intent.data = Uri.parse(link)
                        activity.startActivity(intent)
                    }
                }
            }
            else -> {}
        }
    }
}
