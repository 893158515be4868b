/*
 * Base for activity view holders, keeping the activity only weakly referenced.
 */
package cz.obrirel.torvelor.view.databinding

import androidx.appcompat.app.AppCompatActivity

import java.lang.ref.WeakReference

abstract class BaseActivityView(val act: WeakReference<AppCompatActivity>)
