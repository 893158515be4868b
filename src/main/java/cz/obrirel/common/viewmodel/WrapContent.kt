/*
 * Pairs a content value with a layout and a binding position.
 */
package cz.obrirel.common.viewmodel

import cz.obrirel.common.model.IBaseContent

open class WrapContent<T>(val content: T, val layout: Int, val bindingPosition: Int) : IBaseContent
