/*
 * Stores a symbol and acts both as an emoji matcher and as a splitting tokenizer. As a matcher it
 * marks a span excluded when the span's text equals symbol. As a tokenizer it hands itself to a
 * new SplitIterator. kinds records which constructor ran, and toString depends on it.
 */
package media.support

import android.text.TextUtils

import androidx.emoji2.text.TypefaceEmojiRasterizer

import com.google.common.base.Splitter

import splitting.SplitIterator
import splitting.Tokenizable

import emoji.Matcher

class SymbolMatcher : Matcher, Tokenizable {
    @JvmField
    val kinds: Int
    @JvmField
    var symbol: String? = null

    constructor() {
        kinds = 3
    }

    constructor(symbol: String) {
        kinds = 4
        this.symbol = symbol
    }

    constructor(symbol: String?, kinds: Int) {
        this.kinds = kinds
        this.symbol = symbol
    }

    override fun tokenize(str: Splitter, sequence: CharSequence): SplitIterator {
       return SplitIterator(this, str, sequence, 1)
    }

    override fun handleEmoji(charSequence: CharSequence, i: Int, excudes: Int, typefaceEmojiRasterizer: TypefaceEmojiRasterizer): Boolean {
        // TextUtils.equals compares text, so a null symbol never matches a real span, and the
        // method then returns true.
        if (TextUtils.equals(charSequence.subSequence(i, excudes), symbol)){
            typefaceEmojiRasterizer.setExclusion(true)
            return false
        }else{
            return true
        }
    }

    override fun getResult(): Any {
      return this
    }


    override fun toString(): String {
        return when(kinds){
            // Any instance with kinds 4, including one built with the two-argument constructor,
            // prints its symbol, and a null symbol prints as "".
            4-> return symbol.orEmpty()
            else->return super.toString()
        }
    }

}
