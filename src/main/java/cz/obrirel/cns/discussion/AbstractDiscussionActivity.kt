/*
 * Base for discussion screens. It passes each activity result to SznLoginResultHelper after the
 * superclass handles it. It calls initDiscussionHandler in onPostCreate, once onStart has
 * completed.
 */
package cz.obrirel.cns.discussion

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cz.obrirel.auth.SznLoginResultHelper

abstract class AbstractDiscussionActivity : AppCompatActivity(), IDiscussionHandler {

    override var dManager: DiscussionManager? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SznLoginResultHelper.handleResult(requestCode, resultCode, data, this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        initDiscussionHandler()
    }
}
